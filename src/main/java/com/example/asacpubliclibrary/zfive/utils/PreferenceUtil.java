/*
 * Keeps all settings in one SharedPreferences file. Every getter and setter goes through prefs(),
 * and every write calls commit(), so the value is stored before the method returns. Most named
 * methods are thin wrappers that fix a key and a default and then delegate to the generic
 * getString, getInt and getBoolean or to putString, putInt and putBoolean. Long values use putLong
 * and getLong directly. Per-user backup values are stored under the caller's userKey with a suffix
 * appended, so each user key keeps its own copy. Defaults differ from setting to setting and are
 * set in each getter.
 */
package com.example.asacpubliclibrary.zfive.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static accessors for the legacy UI over the same preferences file and keys as AppPreferences,
 * so the server, account and token stored by one UI are read by the other. Several names reach
 * the same key; each is listed with the setting it reads or writes.
 */
public class PreferenceUtil {
    /**
     * Every accessor opens this one file; changing the string leaves all values stored under the
     * old name unread.
     */
    private static final String FILE = "anyshare_pereference";

    /**
     * The string values, not the constant names, are the keys on disk. Renaming a constant changes
     * nothing stored, but editing a value orphans whatever was saved under the old string.
     */
    private static final String USER_ID = "userid";
    private static final String TOKEN_ID = "tokenid";
    private static final String ACCOUNT = "account";
    /**
     * Holds the server address that getHost and its aliases read and saveHostAddress writes.
     */
    private static final String DOMAIN = "domain";
    private static final String PASSWORD = "password";
    private static final String HTTPS = "https";
    private static final String SERVER_VERSION = "server_version";
    private static final String EASY_LOCK = "easy_lock";
    private static final String ENABLE_CHAOJIBIAOGE = "enable_chaojibiaoge";
    private static final String ENABLE_SECRET_MODE = "enable_secret_mode";
    private static final String ENABLE_DOC_COMMENT = "enable_doc_comment";
    /**
     * Written by setThirdAuthEnabled.
     */
    private static final String IS_CJSJY = "is_cjsjy";
    private static final String BY_SORT = "by_sort";
    private static final String LIST_MODE = "list_mode";
    private static final String GROUP_INNER_LINK = "group_inner_link";
    private static final String USER_INNER_LINK = "user_inner_link";
    private static final String GROUP_OUT_LINK = "group_out_link";
    private static final String USER_OUT_LINK = "user_out_link";
    private static final String USED_QUOTA = "used_quota";
    private static final String TOTAL_QUOTA = "total_quota";
    private static final String LOGIN_TOKEN = "login_token";
    private static final String LOGIN_SECRET = "login_secret";
    private static final String EXPIRE_TIME = "expire_time";
    private static final String LOGGED_IN = "logged_in";
    private static final String LOCKED = "locked";
    private static final String MAIN_START = "main_start";
    private static final String REDIRECTED = "redirected";
    private static final String JUMP_FROM_SEARCH = "jump_from_search";

    // Per-user keys: the user key (user id or token, as the caller passes it) followed by a suffix.
    private static final String USERDOC_DOCID = "userdoc_docid";
    /**
     * Suffixes are appended to the user key with no separator: user key "42" with this suffix
     * gives the key "42myimg_docid".
     */
    private static final String MYIMG_DOCID = "myimg_docid";
    private static final String FIRST_BACKUP = "first_backup";
    private static final String BACKUP_START = "backup_start";
    /**
     * Both times are epoch milliseconds taken from System.currentTimeMillis.
     */
    private static final String SCAN_TIME = "current_time_millis";
    private static final String BACKUP_TIME = "backup_complete_time_millis";
    private static final String UPLOADING = "uploading";

    /**
     * Looks the file up on each call; mode 0 is Context.MODE_PRIVATE.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, 0);
    }

    // ---- generic accessors ----

    public static String getString(String key, String defaultValue, Context context) {
        // Returns defaultValue when the key is absent, and that default may be null. A key stored
        // with another type makes SharedPreferences throw ClassCastException.
        return prefs(context).getString(key, defaultValue);
    }

    /**
     * This getter and the next nine, through getServerValue, only delegate to getString, so each
     * one returns whatever string is stored under the key it is given.
     */
    public static String getPreference(String key, String defaultValue, Context context) {
        return getString(key, defaultValue, context);
    }

    public static String getPreferenceString(String key, String defaultValue, Context context) {
        return getString(key, defaultValue, context);
    }

    public static String getPreferenceValue(String key, String defaultValue, Context context) {
        return getString(key, defaultValue, context);
    }

    public static String getStringPref(String key, String defaultValue, Context context) {
        return getString(key, defaultValue, context);
    }

    /** Server settings ("eacp", "efast" ports) are plain strings under their own key. */
    public static String getConfig(String key, String defaultValue, Context context) {
        return getString(key, defaultValue, context);
    }

    /**
     * The port comes back as the stored string; nothing parses it.
     */
    public static String getPort(String key, String defaultValue, Context context) {
        return getString(key, defaultValue, context);
    }

    public static String getEndpoint(String key, String defaultValue, Context context) {
        return getString(key, defaultValue, context);
    }

    /**
     * Unlike getServerAddress(Context), this overload reads the key passed in, not DOMAIN.
     */
    public static String getServerAddress(String key, String defaultValue, Context context) {
        return getString(key, defaultValue, context);
    }

    public static String getServiceAddress(String key, String defaultValue, Context context) {
        return getString(key, defaultValue, context);
    }

    public static String getServerValue(String key, String defaultValue, Context context) {
        return getString(key, defaultValue, context);
    }

    /**
     * Returns defaultValue when the key is absent; a key holding a string or boolean throws
     * ClassCastException.
     */
    public static int getInt(String key, int defaultValue, Context context) {
        return prefs(context).getInt(key, defaultValue);
    }

    /**
     * Chosen by the type of the default: getPreference("k", 0, ctx) reads an int, while
     * getPreference("k", "0", ctx) reads a string, so the literal passed decides which stored type
     * is expected.
     */
    public static int getPreference(String key, int defaultValue, Context context) {
        return getInt(key, defaultValue, context);
    }

    public static int getIntPreference(String key, int defaultValue, Context context) {
        return getInt(key, defaultValue, context);
    }

    /**
     * Each wrapper below picks its own boolean default, some true and some false.
     */
    public static boolean getBoolean(String key, boolean defaultValue, Context context) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    /**
     * commit() finishes the disk write before this method returns and blocks the calling thread
     * while it runs.
     */
    public static void putString(String key, String value, Context context) {
        prefs(context).edit().putString(key, value).commit();
    }

    /**
     * setString, saveString and setPreference with a String value all make the same write as
     * putString.
     */
    public static void setString(String key, String value, Context context) {
        putString(key, value, context);
    }

    public static void saveString(String key, String value, Context context) {
        putString(key, value, context);
    }

    public static void setPreference(String key, String value, Context context) {
        putString(key, value, context);
    }

    /**
     * Writes an int; reading this key later through getString would throw ClassCastException.
     */
    public static void putInt(String key, int value, Context context) {
        prefs(context).edit().putInt(key, value).commit();
    }

    public static void setInt(String key, int value, Context context) {
        putInt(key, value, context);
    }

    /**
     * Which setPreference overload runs depends on the static type of value: String, int or
     * boolean.
     */
    public static void setPreference(String key, int value, Context context) {
        putInt(key, value, context);
    }

    public static void putBoolean(String key, boolean value, Context context) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public static void saveBoolean(String key, boolean value, Context context) {
        putBoolean(key, value, context);
    }

    public static void setPreference(String key, boolean value, Context context) {
        putBoolean(key, value, context);
    }

    // ---- user, token and account ----

    public static void setUserId(Context context, String userId) {
        // The stored user id is also what getUserKey and getAccountKey return.
        putString(USER_ID, userId, context);
    }

    /**
     * Returns "" rather than null when no user id has been stored.
     */
    public static String getUserId(Context context) {
        return getString(USER_ID, "", context);
    }

    /** The key under which per-user settings (Wi-Fi, backup switches) are kept: the user id. */
    public static String getUserKey(Context context) {
        return getUserId(context);
    }

    /**
     * Returns the user id, not the stored account.
     */
    public static String getAccountKey(Context context) {
        return getUserId(context);
    }

    /**
     * setToken writes the same key.
     */
    public static void setTokenId(Context context, String tokenId) {
        putString(TOKEN_ID, tokenId, context);
    }

    public static void setToken(Context context, String tokenId) {
        setTokenId(context, tokenId);
    }

    /**
     * Returns "" when unset; getToken returns the same value.
     */
    public static String getTokenId(Context context) {
        return getString(TOKEN_ID, "", context);
    }

    public static String getToken(Context context) {
        return getTokenId(context);
    }

    public static void setAccount(Context context, String account) {
        putString(ACCOUNT, account, context);
    }

    /**
     * Returns "" when unset; getLastAccount and getLoginAccount return the same value.
     */
    public static String getAccount(Context context) {
        return getString(ACCOUNT, "", context);
    }

    /** The account of the last login, which is the stored account. */
    public static String getLastAccount(Context context) {
        return getAccount(context);
    }

    public static String getLoginAccount(Context context) {
        return getAccount(context);
    }

    public static void setPassword(Context context, String password) {
        putString(PASSWORD, password, context);
    }

    public static String getPassword(Context context) {
        return getString(PASSWORD, "", context);
    }

    public static void setLoginToken(Context context, String token) {
        putString(LOGIN_TOKEN, token, context);
    }

    public static void setLoginSecret(Context context, String secret) {
        putString(LOGIN_SECRET, secret, context);
    }

    /**
     * Stored with putLong, since the generic writers take only String, int and boolean.
     */
    public static void setExpireTime(Context context, long time) {
        prefs(context).edit().putLong(EXPIRE_TIME, time).commit();
    }

    public static void setLoggedIn(Context context, boolean loggedIn) {
        putBoolean(LOGGED_IN, loggedIn, context);
    }

    public static void setLocked(Context context, boolean locked) {
        putBoolean(LOCKED, locked, context);
    }

    // ---- server ----

    /** The server address, stored under the same key as AppPreferences.setDomain. */
    public static String getHost(Context context) {
        return getString(DOMAIN, "", context);
    }

    /**
     * This getter and the next five return getHost unchanged: the DOMAIN string, or "" when unset.
     */
    public static String getDomain(Context context) {
        return getHost(context);
    }

    public static String getServerHost(Context context) {
        return getHost(context);
    }

    public static String getServerIp(Context context) {
        return getHost(context);
    }

    /**
     * Reads DOMAIN, unlike the three-argument getServerAddress, which reads any key.
     */
    public static String getServerAddress(Context context) {
        return getHost(context);
    }

    public static String getEndpoint(Context context) {
        return getHost(context);
    }

    public static String getEacpLocation(Context context) {
        return getHost(context);
    }

    /**
     * Writes DOMAIN, the one value read by getHost and its six aliases.
     */
    public static void saveHostAddress(Context context, String host) {
        putString(DOMAIN, host, context);
    }

    public static void setServerVersion(Context context, String version) {
        putString(SERVER_VERSION, version, context);
    }

    /**
     * Returns "" when no version has been stored.
     */
    public static String getServerVersion(Context context) {
        return getString(SERVER_VERSION, "", context);
    }

    public static void setHttps(Context context, boolean https) {
        putBoolean(HTTPS, https, context);
    }

    /**
     * False until setHttps(context, true) has been called.
     */
    public static boolean getUseHttps(Context context) {
        return getBoolean(HTTPS, false, context);
    }

    public static void setRedirectedFlag(Context context, boolean redirected) {
        putBoolean(REDIRECTED, redirected, context);
    }

    // ---- server configuration switches ----

    public static void setSecretMode(Context context, boolean enable) {
        // Read back by shouldHideAdvancedOptions, which returns false until a value is set.
        putBoolean(ENABLE_SECRET_MODE, enable, context);
    }

    /** In secret mode the delete, owner and forever options of a permission are not offered. */
    public static boolean shouldHideAdvancedOptions(Context context) {
        return getBoolean(ENABLE_SECRET_MODE, false, context);
    }

    /**
     * Writes the IS_CJSJY key.
     */
    public static void setThirdAuthEnabled(Context context, boolean enable) {
        putBoolean(IS_CJSJY, enable, context);
    }

    public static void setChaojibiaoge(Context context, boolean enable) {
        putBoolean(ENABLE_CHAOJIBIAOGE, enable, context);
    }

    /**
     * Reads the key that setChaojibiaoge writes; false until true is stored.
     */
    public static boolean isSuperTableEnabled(Context context) {
        return getBoolean(ENABLE_CHAOJIBIAOGE, false, context);
    }

    /**
     * Takes the Context last, unlike the other setters here, so swapped arguments fail to compile
     * rather than writing a wrong value.
     */
    public static void setDocComment(boolean enable, Context context) {
        putBoolean(ENABLE_DOC_COMMENT, enable, context);
    }

    // Link share switches. Inner links carry the permission to share a library internally, out
    // links open it to external links. All four read true until false is stored.

    public static void setGroupDocInnerLinkShare(Context context, boolean enable) {
        putBoolean(GROUP_INNER_LINK, enable, context);
    }

    public static void setUserDocInnerLinkShare(Context context, boolean enable) {
        putBoolean(USER_INNER_LINK, enable, context);
    }

    public static void setGroupDocOutLinkShare(Context context, boolean enable) {
        putBoolean(GROUP_OUT_LINK, enable, context);
    }

    public static void setUserDocOutLinkShare(Context context, boolean enable) {
        putBoolean(USER_OUT_LINK, enable, context);
    }

    public static boolean isGroupDocInternalLinkEnabled(Context context) {
        return getBoolean(GROUP_INNER_LINK, true, context);
    }

    /**
     * This method and the next two return isGroupDocInternalLinkEnabled unchanged. Each of the
     * other three link keys below also has one getter followed by three such aliases.
     */
    public static boolean isGroupDocLinkShareEnabled(Context context) {
        return isGroupDocInternalLinkEnabled(context);
    }

    public static boolean hasGroupDocSetPermission(Context context) {
        return isGroupDocInternalLinkEnabled(context);
    }

    public static boolean canSetGroupDocPermission(Context context) {
        return isGroupDocInternalLinkEnabled(context);
    }

    public static boolean isUserDocInternalLinkEnabled(Context context) {
        return getBoolean(USER_INNER_LINK, true, context);
    }

    public static boolean isUserDocLinkShareEnabled(Context context) {
        return isUserDocInternalLinkEnabled(context);
    }

    public static boolean hasUserDocSetPermission(Context context) {
        return isUserDocInternalLinkEnabled(context);
    }

    public static boolean canSetUserDocPermission(Context context) {
        return isUserDocInternalLinkEnabled(context);
    }

    public static boolean isGroupDocExternalLinkEnabled(Context context) {
        return getBoolean(GROUP_OUT_LINK, true, context);
    }

    public static boolean isGroupDocShareEnabled(Context context) {
        return isGroupDocExternalLinkEnabled(context);
    }

    public static boolean hasGroupDocPermission(Context context) {
        return isGroupDocExternalLinkEnabled(context);
    }

    public static boolean canOpenGroupDoc(Context context) {
        return isGroupDocExternalLinkEnabled(context);
    }

    public static boolean isUserDocExternalLinkEnabled(Context context) {
        return getBoolean(USER_OUT_LINK, true, context);
    }

    public static boolean isUserDocShareEnabled(Context context) {
        return isUserDocExternalLinkEnabled(context);
    }

    public static boolean hasUserDocPermission(Context context) {
        return isUserDocExternalLinkEnabled(context);
    }

    public static boolean canOpenUserDoc(Context context) {
        return isUserDocExternalLinkEnabled(context);
    }

    // ---- local settings ----

    public static void setEasyLock(Context context, boolean enable) {
        // Writes the key that isGestureLockEnabled reads; AccountUtil.setGestureLockEnabled calls
        // this.
        putBoolean(EASY_LOCK, enable, context);
    }

    /**
     * False until setEasyLock(context, true) has run.
     */
    public static boolean isGestureLockEnabled(Context context) {
        return getBoolean(EASY_LOCK, false, context);
    }

    /**
     * saveSortByName writes the same key through this method.
     */
    public static void setSortByName(Context context, boolean byName) {
        putBoolean(BY_SORT, byName, context);
    }

    public static void saveSortByName(Context context, boolean byName) {
        setSortByName(context, byName);
    }

    /** Sorting by name is the default until false is stored. */
    public static boolean isSortByName(Context context) {
        return getBoolean(BY_SORT, true, context);
    }

    public static void setListMode(Context context, boolean listMode) {
        putBoolean(LIST_MODE, listMode, context);
    }

    public static void saveListMode(Context context, boolean listMode) {
        setListMode(context, listMode);
    }

    /**
     * The caller supplies the default, unlike the other local switches.
     */
    public static boolean isListMode(Context context, boolean defaultValue) {
        return getBoolean(LIST_MODE, defaultValue, context);
    }

    public static void setMainStartFlag(Context context, boolean flag) {
        putBoolean(MAIN_START, flag, context);
    }

    public static void setJumpFromSearch(Context context, boolean flag) {
        putBoolean(JUMP_FROM_SEARCH, flag, context);
    }

    /**
     * Stores the total quota; the used amount has its own key, written by putUsedQuota.
     */
    public static void putQuota(Context context, long quota) {
        prefs(context).edit().putLong(TOTAL_QUOTA, quota).commit();
    }

    /**
     * 0 when nothing has been stored, as for getUsedQuota.
     */
    public static long getTotalQuota(Context context) {
        return prefs(context).getLong(TOTAL_QUOTA, 0);
    }

    public static void putUsedQuota(Context context, long used) {
        prefs(context).edit().putLong(USED_QUOTA, used).commit();
    }

    public static long getUsedQuota(Context context) {
        return prefs(context).getLong(USED_QUOTA, 0);
    }

    // ---- photo backup, per user key ----

    /** The docid of the user's own library. */
    public static void saveUserDocId(Context context, String docId, String userKey) {
        // With user key "42" the docid is stored under "42userdoc_docid"; a different user key
        // never sees it.
        putString(userKey + USERDOC_DOCID, docId, context);
    }

    /**
     * Same write as saveUserDocId.
     */
    public static void putDocId(Context context, String docId, String userKey) {
        saveUserDocId(context, docId, userKey);
    }

    /**
     * Returns "" when this user key has no library docid stored.
     */
    public static String getRootDocId(Context context, String userKey) {
        return getString(userKey + USERDOC_DOCID, "", context);
    }

    /** The library docid is the parent path of the folders created at its top. */
    public static String getUserDocPath(Context context, String userKey) {
        return getRootDocId(context, userKey);
    }

    /** The docid of the album folder that backed-up pictures go to. */
    public static void saveAlbumDocId(Context context, String docId, String userKey) {
        putString(userKey + MYIMG_DOCID, docId, context);
    }

    /**
     * Writes the album key, MYIMG_DOCID, just as saveAlbumDocId does.
     */
    public static void putDocIdWithToken(Context context, String docId, String userKey) {
        saveAlbumDocId(context, docId, userKey);
    }

    /**
     * Returns "" when no album docid is stored for this user key; getBackupFolderPath returns the
     * same value.
     */
    public static String getAlbumDocId(Context context, String userKey) {
        return getString(userKey + MYIMG_DOCID, "", context);
    }

    public static String getBackupFolderPath(Context context, String userKey) {
        return getAlbumDocId(context, userKey);
    }

    /**
     * True until false is stored under userKey + "first_backup".
     */
    public static boolean isFirstBackup(Context context, String userKey) {
        return getBoolean(userKey + FIRST_BACKUP, true, context);
    }

    /**
     * Backup counts as on until false is stored under this user key.
     */
    public static boolean isBackupEnabled(Context context, String userKey) {
        return getBoolean(userKey + BACKUP_START, true, context);
    }

    /**
     * Stored per user key, so the flags of different users do not overwrite each other.
     */
    public static void setUploading(Context context, String userKey, boolean uploading) {
        putBoolean(userKey + UPLOADING, uploading, context);
    }

    /** Stores the time of the call as the last media scan. */
    public static void saveLastScanTime(Context context, String userKey) {
        prefs(context).edit().putLong(userKey + SCAN_TIME, System.currentTimeMillis()).commit();
    }

    /**
     * 0 until a scan time has been saved for this user key.
     */
    public static long getLastScanTime(Context context, String userKey) {
        return prefs(context).getLong(userKey + SCAN_TIME, 0);
    }

    /** Stores the time of the call as the end of the last backup. */
    public static void saveLastBackupTime(Context context, String userKey) {
        prefs(context).edit().putLong(userKey + BACKUP_TIME, System.currentTimeMillis()).commit();
    }

    /**
     * With nothing stored, the default is the time of this call, so an unset value reads as the
     * present moment: a call made when the clock reads 5,000 ms returns 5,000.
     */
    public static long getLastBackupTime(Context context, String userKey) {
        return prefs(context).getLong(userKey + BACKUP_TIME, System.currentTimeMillis());
    }
}
