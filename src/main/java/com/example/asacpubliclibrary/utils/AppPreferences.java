/*
 * Stores the app's settings and per-account data as key/value pairs in one private
 * SharedPreferences file named "anyshare_pereference". Each setter opens that file, writes one
 * value and calls commit(), which writes it to disk before returning. Each getter reads the value
 * back and returns a fixed or computed default when the key is absent. Some keys are built by
 * putting an account string in front of a fixed suffix, so each account keeps its own copy. The
 * guide setters also set the shared show flag, and the generic typed helpers reach the same file
 * under any key.
 */
package com.example.asacpubliclibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanmeto.libcommon.util.StorageUtils;
import com.lanmeto.libcommon.util.DateUtils;

import java.util.Calendar;

/**
 * All members are static and there is no instance state; every call looks the file up by name
 * again, and Android's Context caches the instance per name, so the repeated lookup does not
 * reread the file.
 */
public class AppPreferences {
    /**
     * These strings are the keys on disk; renaming one makes values saved under the old key
     * unreadable, and they fall back to the getter's default.
     */
    private static final String EASY_LOCK = "easy_lock";
    private static final String USER_ID = "userid";
    private static final String TOKEN_ID = "tokenid";
    private static final String ACCOUNT = "account";
    private static final String DOMAIN = "domain";
    private static final String HTTPS = "https";
    private static final String ENABLE_CHAOJIBIAOGE = "enable_chaojibiaoge";
    private static final String BY_SORT = "by_sort";
    private static final String SERVER_VERSION = "server_version";

    private static final String GROUP_INNER_LINK = "group_inner_link";
    private static final String USER_INNER_LINK = "user_inner_link";
    private static final String GROUP_OUT_LINK = "group_out_link";
    private static final String USER_OUT_LINK = "user_out_link";

    private static final String IS_CJSJY = "is_cjsjy";
    private static final String CJSJY_LAST_TIME = "cjsjy_last_time";

    private static final String APP_STOP_TIME = "app_stop_time";//退出应用时间

    private static final String ENALBE_SECRET_MODE="enable_secret_mode";//秘密修改开关开启

    private static final  String USED_QUOTA ="used_quota";//私有云硬盘使用配额
    private static final  String TOTAL_QUOTA="total_quota";//私有云硬盘总配额

    /**
     * Mode 0 is Context.MODE_PRIVATE, the same mode every method here passes.
     */
    public static void setUserId(Context context, String userId) {
        SharedPreferences sp = context.getSharedPreferences("anyshare_pereference", 0);
        sp.edit().putString(USER_ID, userId).commit();
    }

    public static void setTokenId(Context context, String tokenId) {
        SharedPreferences sp = context.getSharedPreferences("anyshare_pereference", 0);
        sp.edit().putString(TOKEN_ID, tokenId).commit();
    }

    public static String getUserId(Context context) {
        // An unset id comes back as the empty string, not null, so callers must test for
        // emptiness.
        return context.getSharedPreferences("anyshare_pereference", 0).getString(USER_ID, "");
    }

    public static String getTokenId(Context context) {
        return context.getSharedPreferences("anyshare_pereference", 0).getString(TOKEN_ID, "");
    }

    public static void setEasyLock(Context context, boolean isEasyLock) {
        SharedPreferences sp = context.getSharedPreferences("anyshare_pereference", 0);
        sp.edit().putBoolean(EASY_LOCK, isEasyLock).commit();
    }

    public static boolean getEasyLock(Context context) {
        return context.getSharedPreferences("anyshare_pereference", 0).getBoolean(EASY_LOCK, false);
    }

    public static void setAccount(Context context, String account) {
        SharedPreferences sp = context.getSharedPreferences("anyshare_pereference", 0);
        sp.edit().putString(ACCOUNT, account).commit();
    }

    public static void setDomain(Context context, String domain) {
        SharedPreferences sp = context.getSharedPreferences("anyshare_pereference", 0);
        sp.edit().putString(DOMAIN, domain).commit();
    }

    public static String getAccount(Context context) {
        return context.getSharedPreferences("anyshare_pereference", 0).getString(ACCOUNT, "");
    }

    public static String getDomain(Context context) {
        return context.getSharedPreferences("anyshare_pereference", 0).getString(DOMAIN, "");
    }

    public static boolean getHttps(Context context) {
        return context.getSharedPreferences("anyshare_pereference", 0).getBoolean(HTTPS, false);
    }

    public static void setHttps(Context context, boolean https) {
        SharedPreferences sp = context.getSharedPreferences("anyshare_pereference", 0);
        sp.edit().putBoolean(HTTPS, https).commit();
    }

    public static boolean getEnableChaojibiaoge(Context context) {
        return context.getSharedPreferences("anyshare_pereference", 0).getBoolean(ENABLE_CHAOJIBIAOGE, false);
    }

    public static void setEnableChaojibiaoge(Context context, boolean https) {
        SharedPreferences sp = context.getSharedPreferences("anyshare_pereference", 0);
        sp.edit().putBoolean(ENABLE_CHAOJIBIAOGE, https).commit();
    }

    /**
     * The flag is stored under BY_SORT whatever the parameter is called.
     */
    public static void setBySort(Context context, boolean https) {
        SharedPreferences sp = context.getSharedPreferences("anyshare_pereference", 0);
        sp.edit().putBoolean(BY_SORT, https).commit();
    }

    public static boolean getBySort(Context context) {
        // Defaults to true, unlike most boolean flags in this class, which default to false.
        return context.getSharedPreferences("anyshare_pereference", 0).getBoolean(BY_SORT, true);
    }

    public static void setServerVersion(Context context, String version) {
        SharedPreferences sp = context.getSharedPreferences("anyshare_pereference", 0);
        sp.edit().putString(SERVER_VERSION, version).commit();
    }

    public static String getServerVersion(Context context) {
        return context.getSharedPreferences("anyshare_pereference", 0).getString(SERVER_VERSION, "");
    }

    public static void setGroupInnerLink(Context context, boolean innerLink) {
        SharedPreferences sp = context.getSharedPreferences("anyshare_pereference", 0);
        sp.edit().putBoolean(GROUP_INNER_LINK, innerLink).commit();
    }

    public static boolean getGroupInnerLink(Context context) {
        // All four link flags default to true, so a flag that was never set reads as enabled.
        return context.getSharedPreferences("anyshare_pereference", 0).getBoolean(GROUP_INNER_LINK, true);
    }

    public static void setUserInnerLink(Context context, boolean innerLink) {
        SharedPreferences sp = context.getSharedPreferences("anyshare_pereference", 0);
        sp.edit().putBoolean(USER_INNER_LINK, innerLink).commit();
    }

    public static boolean getUserInnerLink(Context context) {
        return context.getSharedPreferences("anyshare_pereference", 0).getBoolean(USER_INNER_LINK, true);
    }

    public static void setGroupOutLink(Context context, boolean outLink) {
        SharedPreferences sp = context.getSharedPreferences("anyshare_pereference", 0);
        sp.edit().putBoolean(GROUP_OUT_LINK, outLink).commit();
    }

    public static boolean getGroupOutLink(Context context) {
        return context.getSharedPreferences("anyshare_pereference", 0).getBoolean(GROUP_OUT_LINK, true);
    }

    public static void setUserOutLink(Context context, boolean outLink) {
        SharedPreferences sp = context.getSharedPreferences("anyshare_pereference", 0);
        sp.edit().putBoolean(USER_OUT_LINK, outLink).commit();
    }

    public static boolean getUserOutLink(Context context) {
        return context.getSharedPreferences("anyshare_pereference", 0).getBoolean(USER_OUT_LINK, true);
    }

    public static void setCjsjy(Context context, boolean outLink) {
        SharedPreferences sp = context.getSharedPreferences("anyshare_pereference", 0);
        sp.edit().putBoolean(IS_CJSJY, outLink).commit();
    }

    public static boolean getCjsjy(Context context) {
        return context.getSharedPreferences("anyshare_pereference", 0).getBoolean(IS_CJSJY, false);
    }

    public static void setCjsjyLastTime(Context context, long lastTime) {
        SharedPreferences sp = context.getSharedPreferences("anyshare_pereference", 0);
        sp.edit().putLong(CJSJY_LAST_TIME, lastTime).commit();
    }

    public static long getCjsjyLastTime(Context context) {
        // The default is worked out by DateUtils.getTodayFourAmMillis() on each call, so while the
        // key is unset the returned value can differ from one call to the next.
        return context.getSharedPreferences("anyshare_pereference", 0).getLong(CJSJY_LAST_TIME, DateUtils.getTodayFourAmMillis());
    }

    public static void setAppStopTime(Context context, long lastTime) {
        SharedPreferences sp = context.getSharedPreferences("anyshare_pereference", 0);
        sp.edit().putLong(APP_STOP_TIME, lastTime).commit();
    }

    public static long getAppStopTime(Context context) {
        // The default is the current clock, so with no stored stop time, now minus this value
        // comes out near 0 ms rather than as a large gap.
        return context.getSharedPreferences("anyshare_pereference", 0).getLong(APP_STOP_TIME, Calendar.getInstance().getTimeInMillis());
    }

    public static void setEnableSecretMode(Context context, boolean enableSecretMode) {
        SharedPreferences sp = context.getSharedPreferences("anyshare_pereference", 0);
        sp.edit().putBoolean(ENALBE_SECRET_MODE, enableSecretMode).commit();
    }

    public static boolean getEnableSecretMode(Context context) {
        return context.getSharedPreferences("anyshare_pereference", 0).getBoolean(ENALBE_SECRET_MODE, false);
    }

    public static void setUsedQuota(Context context, long usedQuota) {
        SharedPreferences sp = context.getSharedPreferences("anyshare_pereference", 0);
        sp.edit().putLong(USED_QUOTA, usedQuota).commit();
    }

    public static long getUsedQuota(Context context) {
        // Both quotas default to 0, so code that divides used by total must handle a zero total
        // before a quota has been stored.
        return context.getSharedPreferences("anyshare_pereference", 0).getLong(USED_QUOTA, 0);
    }

    public static void setTotalQuota(Context context, long totalQuota) {
        SharedPreferences sp = context.getSharedPreferences("anyshare_pereference", 0);
        sp.edit().putLong(TOTAL_QUOTA, totalQuota).commit();
    }

    public static long getTotalQuota(Context context) {
        return context.getSharedPreferences("anyshare_pereference", 0).getLong(TOTAL_QUOTA, 0);
    }

    public static boolean getFirstBackup(Context context,String account) {
        // The key is the account followed directly by the suffix, with no separator: account "u1"
        // reads "u1first_backup". A null account becomes "nullfirst_backup" through Java string
        // concatenation.
        return context.getSharedPreferences("anyshare_pereference", 0).getBoolean(account+"first_backup", true);
    }

    public static void setBackupStart(Context context, String account,boolean backup_start) {
        SharedPreferences sp = context.getSharedPreferences("anyshare_pereference", 0);
        // Uses the same account-plus-suffix key scheme, so "u1" writes "u1backup_start".
        sp.edit().putBoolean(account+"backup_start", backup_start).commit();
    }

    public static boolean getBackupStart(Context context, String account) {
        // Defaults to true when this account has never stored a value.
        return context.getSharedPreferences("anyshare_pereference", 0).getBoolean(account+"backup_start", true);
    }


    public static void setCurrentTimeMillis(Context context,String account) {
        SharedPreferences sp = context.getSharedPreferences("anyshare_pereference", 0);
        // Stores the clock at the moment of the call; the caller cannot pass a time.
        sp.edit().putLong(account+"current_time_millis", System.currentTimeMillis()).commit();
    }

    public static long getCurrentTimeMillis(Context context,String account) {
        // Defaults to 0, so an account that never recorded a time reads as the epoch.
        return context.getSharedPreferences("anyshare_pereference", 0).getLong(account+"current_time_millis", 0);
    }


    public static void setBackupCompleteTimeMillis(Context context,String account) {
        SharedPreferences sp = context.getSharedPreferences("anyshare_pereference", 0);
        // Also stamps the clock at call time rather than taking a value.
        sp.edit().putLong(account+"backup_complete_time_millis", System.currentTimeMillis()).commit();
    }

    public static long getBackupCompleteTimeMillis(Context context,String account) {
        // Unlike getCurrentTimeMillis, the default here is the current time, so an account with no
        // recorded completion looks as if it has just finished.
        return context.getSharedPreferences("anyshare_pereference", 0).getLong(account+"backup_complete_time_millis", System.currentTimeMillis());
    }


    /**
     * The value comes before the account in the parameter list, the reverse of the getter's order,
     * so swapping the two arguments writes the account under a key built from the docid.
     */
    public static void setUserdocDocid(Context context, String userdocDocid,String account) {
        SharedPreferences sp = context.getSharedPreferences("anyshare_pereference", 0);
        sp.edit().putString(account+"userdoc_docid", userdocDocid).commit();
    }

    public static String getUserdocDocid(Context context,String account) {
        // Returns the empty string when this account has no stored docid.
        return context.getSharedPreferences("anyshare_pereference", 0).getString(account+"userdoc_docid", "");
    }


    /**
     * Same value-then-account order as setUserdocDocid.
     */
    public static void setMyimgDocid(Context context, String myimgdocDocid,String account) {
        SharedPreferences sp = context.getSharedPreferences("anyshare_pereference", 0);
        sp.edit().putString(account+"myimg_docid", myimgdocDocid).commit();
    }

    public static String getMyimgDocid(Context context,String account) {
        return context.getSharedPreferences("anyshare_pereference", 0).getString(account+"myimg_docid", "");
    }


    public static void setInnerLocation(Context context, boolean is_inner_location) {
        SharedPreferences sp = context.getSharedPreferences("anyshare_pereference", 0);
        // This key and those below are inline literals, not constants, so any other code that uses
        // them must spell them exactly the same way.
        sp.edit().putBoolean("is_inner_location", is_inner_location).commit();
    }

    public static boolean getInnerLocation(Context context) {
        return context.getSharedPreferences("anyshare_pereference", 0).getBoolean("is_inner_location", false);
    }

    public static void setLanguageFlag(Context context, int language_flag) {
        SharedPreferences sp = context.getSharedPreferences("anyshare_pereference", 0);
        sp.edit().putInt("language_flag", language_flag).commit();
    }

    public static int getLanguageFlag(Context context) {
        // Returns 0 when no language flag has been stored.
        return context.getSharedPreferences("anyshare_pereference", 0).getInt("language_flag", 0);
    }

    public static void setDefaultDownloadPlace(Context context,String defaultDownloadPlace) {
        SharedPreferences sp = context.getSharedPreferences("anyshare_pereference", 0);
        sp.edit().putString("default_download_place", defaultDownloadPlace).commit();
    }

    public static String getDefaultDownloadPlace(Context context) {
        // Until a place is saved, the default is rebuilt on each call from
        // StorageUtils.getRootPath(context) plus a fixed folder name. It therefore follows
        // whatever that root path returns at the time of the call.
        return context.getSharedPreferences("anyshare_pereference", 0).getString("default_download_place", StorageUtils.getRootPath(context)+"/示例AnyShare");
    }

    public static void setGuideUi(Context context,int guideUiStatus) {
        SharedPreferences sp = context.getSharedPreferences("anyshare_pereference", 0);
        // The counter is saved before the show flag, and each is a separate commit, so a failure
        // between them can leave the counter updated while the flag is not.
        sp.edit().putInt("guide_ui",guideUiStatus).commit();
        // Saving any guide counter also turns the show flag on, so after setGuideUi(ctx, 2)
        // getGuideUiIsShow returns true.
        setGuideUiIsShow(context,true);
    }

    public static int getGuideUi(Context context) {
        // Returns 0 when no guide step has been stored.
        return context.getSharedPreferences("anyshare_pereference", 0).getInt("guide_ui", 0);
    }

    /** The guide counter of getGuideUi and setGuideUi, under the name the bottom bar uses. */
    public static void setGuideStep(Context context, int step) {
        // Because it delegates, setting a step here also sets guide_ui_is_show to true.
        setGuideUi(context, step);
    }

    public static int getGuideStep(Context context) {
        return getGuideUi(context);
    }


    public static void setGuideUiPlus(Context context,int guideUiPlusStatus) {
        SharedPreferences sp = context.getSharedPreferences("anyshare_pereference", 0);
        // Like setGuideUi, saving this counter also forces the show flag on.
        sp.edit().putInt("guide_ui_plus",guideUiPlusStatus).commit();
        setGuideUiIsShow(context,true);
    }

    public static int getGuideUiPlus(Context context) {
        // Kept apart from the "guide_ui" counter; returns 0 when unset.
        return context.getSharedPreferences("anyshare_pereference", 0).getInt("guide_ui_plus", 0);
    }


    public static void setGuideUiIsShow(Context context,boolean guideUiIsShow) {
        SharedPreferences sp = context.getSharedPreferences("anyshare_pereference", 0);
        sp.edit().putBoolean("guide_ui_is_show",guideUiIsShow).commit();
    }

    public static void setShowGuide(Context context, boolean show) {
        // Writes the same "guide_ui_is_show" key, so false here is overwritten by the next
        // setGuideUi or setGuideUiPlus call.
        setGuideUiIsShow(context, show);
    }

    public static boolean getGuideUiIsShow(Context context) {
        // Returns false until one of the guide setters or setShowGuide has run.
        return context.getSharedPreferences("anyshare_pereference", 0).getBoolean("guide_ui_is_show", false);
    }

    /**
     * The generic helpers write into the same file as the named setters, so setString("userid", v,
     * ctx) replaces the value getUserId returns.
     */
    public static void setBoolean(String key, boolean value, Context context) {
        SharedPreferences sp = context.getSharedPreferences("anyshare_pereference", 0);
        sp.edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean defaultValue,Context context) {
        // SharedPreferences throws ClassCastException when a key holds a different type, so
        // reading a string key such as "userid" through getBoolean fails.
        return context.getSharedPreferences("anyshare_pereference", 0).getBoolean(key, defaultValue);
    }

    public static void setString(String key, String value, Context context) {
        SharedPreferences sp = context.getSharedPreferences("anyshare_pereference", 0);
        sp.edit().putString(key, value).commit();
    }

    public static String getString(String key,String defaultValue ,Context context) {
        // Returns defaultValue only when the key is absent; a stored empty string is returned as
        // it is.
        return context.getSharedPreferences("anyshare_pereference", 0).getString(key, defaultValue);
    }

    public static void setInt(String key, int value, Context context) {
        SharedPreferences sp = context.getSharedPreferences("anyshare_pereference", 0);
        sp.edit().putInt(key, value).commit();
    }

    public static int getInt(String key,int defaultValue ,Context context) {
        return context.getSharedPreferences("anyshare_pereference", 0).getInt(key, defaultValue);
    }

    public static void setEnableDocComment(boolean enable, Context context) {
        SharedPreferences sp = context.getSharedPreferences("anyshare_pereference", 0);
        // No dedicated getter is shown; the flag reads back through
        // getBoolean("enable_doc_comment", default, ctx).
        sp.edit().putBoolean("enable_doc_comment",enable).commit();
    }

    /**
     * 设置文件列表展示样式
     */
    public static void setFileListShowStyle(Context context,boolean showStyle) {
        SharedPreferences sp = context.getSharedPreferences("anyshare_pereference", 0);
        sp.edit().putBoolean("file_list_show_style",showStyle).commit();
    }

    /**
     * false 为列表
     * true 为小图标
     */
    public static boolean getFileListShowStyle(Context context,boolean defaultFileListShowStyle) {
        // The caller supplies the default, so callers can disagree about the style when nothing
        // has been saved.
        return context.getSharedPreferences("anyshare_pereference", 0).getBoolean("file_list_show_style", defaultFileListShowStyle);
    }

}
