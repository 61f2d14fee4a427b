/*
 * Hosts a bundled HTML login page in a WebView and exposes this activity to the page's JavaScript
 * as "jsobj". The page calls callJS, which hands its work to the WebView's thread, and save, which
 * stores the account and token, refreshes the token and fetches user info through LoginClient with
 * an AscLoginCallback. saveUserInfo then writes the profile to AppPreferences and GrowingIO,
 * deletes old database files, and opens the per-account database. ImageUtil.isLegacyVersion
 * chooses between the Five_ helpers and the current ones, and the matching main screen is opened.
 * databaseOpenFailed carries the outcome of importDatabase back to saveUserInfo, so the check must
 * follow that call.
 */
package com.lanmeto.anyshare.login.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.global.ServerConstants;
import com.lanmeto.anyshare.login.db.UserManager;
import com.lanmeto.anyshare.main.ui.MainActivity;
import com.lanmeto.anyshare.transport.logic.UploadAPI;
import com.lanmeto.anyshare.transport.logic.DownloadServiceClient;
import com.lanmeto.anyshare.imgbackup.logic.BackupImgServiceManager;
import com.lanmeto.anyshare.util.CacheDbHelper;
import com.lanmeto.anyshare.util.CacheUtil;
import com.lanmeto.anyshare.util.DeviceIdUtil;
import com.lanmeto.anyshare.util.ImageUtil;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.anyshare.zfive.imgbackup.logic.ImgBackupServiceClient;
import com.lanmeto.anyshare.zfive.login.db.Five_UserManager;
import com.lanmeto.anyshare.zfive.transport.logic.DownloadServiceFacade;
import com.lanmeto.anyshare.zfive.transport.logic.Five_UploadAPI;
import com.lanmeto.anyshare.zfive.ui.Five_MainActivity;
import com.lanmeto.anyshare.zfive.util.CacheDatabaseHelper;
import com.lanmeto.libcommon.util.DbUtil;
import com.lanmeto.libcommon.util.SystemUtil;
import com.lanmeto.libcommon.zfive.util.DatabaseManager;
import com.example.asacpubliclibrary.bean.login.UserInfo;
import com.example.asacpubliclibrary.client.LoginClient;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.example.asacpubliclibrary.utils.SdcardFileUtil;
import com.growingio.android.sdk.collection.GrowingIO;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AscLoginActivity extends BaseActivity {

    private FrameLayout webContainer;
    WebView webView;
    private LoginClient serverClient;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. Leaving needs a
     * second press within 2000 ms of it.
     */
    private long lastBackPressedTime;
    /**
     * Reset at the start of every importDatabase call and set only when the database file cannot
     * be created.
     */
    private boolean databaseOpenFailed;

    @Override
    public View createContentView() {
        View view = View.inflate(context, R.layout.activity_asclogin, null);
        webContainer = (FrameLayout) view.findViewById(R.id.fl_webview_parent);
        // The WebView is made in code and added to fl_webview_parent; onDestroy detaches and
        // destroys it.
        webView = new WebView(getApplicationContext());
        webContainer.addView(webView);
        return view;
    }

    @Override
    public void initViews() {
        AdjustResizeHelper.assistActivity(this);
        String host = AppPreferences.getDomain(context);
        // The port comes from the "eacp" preference and falls back to ServerConstants.httpPort.
        String port = AppPreferences.getString("eacp", ServerConstants.httpPort, context);
        // serverClient is created only when both domain and port are stored. save() returns
        // without logging in when it is absent.
        if (serverClient == null && !TextUtils.isEmpty(host) && !TextUtils.isEmpty(port)) {
            serverClient = new LoginClient(context, host, port);
        }
        // 同步cookie
        CookieSyncManager.createInstance(getApplicationContext());
        CookieSyncManager.getInstance().startSync();
        // Session cookies, cache and history are cleared so the login page starts without a
        // previous session.
        CookieManager.getInstance().removeSessionCookie();
        webView.clearCache(true);
        webView.clearHistory();
        final WebSettings settings = webView.getSettings();
        webView.requestFocusFromTouch();

        settings.setJavaScriptEnabled(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // A wide viewport with overview mode fits the page to the screen width, and zoom is turned
        // off.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.supportMultipleWindows();
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setAllowFileAccess(true);
        settings.setNeedInitialFocus(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");

        StringBuffer url = new StringBuffer();
        url.append("file:///android_asset/webpage/asc/asclogin.html");
        webView.loadUrl(url.toString());
        // Only methods marked @JavascriptInterface, here callJS and save, can be called by the
        // page through "jsobj".
        webView.addJavascriptInterface(this, "jsobj");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String target) {
                if (target != null && target.startsWith("file:///android_asset/")
                        && !target.contains("..")) {
                    return false;
                }
                if (target != null) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target)));
                    } catch (ActivityNotFoundException e) {
                    }
                }
                return true;
            }
        });
    }

    /**
     * 由网页调用，切换到WebView所在线程执行
     */
    @JavascriptInterface
    public void callJS() {
        webView.post(new LoginJsRunnable(this));
    }


    /**
     * 设备信息json
     */
    final String buildDeviceInfoJson() {
        // Returns a JSON string with the model, the manufacturer, ostype 2, the device UUID and
        // the app version name. If a put throws JSONException, it returns the empty string rather
        // than null.
        String udid = DeviceIdUtil.getDeviceUuid(context);
        String deviceName = android.os.Build.MANUFACTURER;
        String deviceType = android.os.Build.MODEL;
        String deviceInfo = "";
        JSONObject deviceObj = new JSONObject();
        try {
            deviceObj.put("devicetype", deviceType);
            deviceObj.put("name", deviceName);
            deviceObj.put("ostype", 2);
            deviceObj.put("udid", udid);
            deviceObj.put("version", SystemUtil.getVersionName(context));

            deviceInfo = deviceObj.toString();
        } catch (JSONException ex) {
        }
        return deviceInfo;
    }

    //获取语言环境
    final String getLocaleTag() {
        // Example: a zh_CN locale gives "zh-CN" and then "zh-cn". With no country, English gives
        // "en-".
        StringBuffer locale = new StringBuffer();
        String localeMainTag = Locale.getDefault().getLanguage();
        String localeSecondaryTag = Locale.getDefault().getCountry();
        locale.append(localeMainTag);
        locale.append('-');
        locale.append(localeSecondaryTag);
        String returnLocale = locale.toString();
        return returnLocale.toLowerCase();
    }

    /**
     * 保存用户信息
     */
    @JavascriptInterface
    public void save(String account, String tokenId) {
        // Called from the page's JavaScript. Nothing is stored when no server was configured in
        // initViews.
        if (serverClient == null) {
            return;
        }
        AppPreferences.setUserId(context, account);
        AppPreferences.setTokenId(context, tokenId);
        serverClient.refreshToken(context, account, tokenId);
        // The preferences are written before the token refresh and the user-info fetch, which use
        // the same account and token.
        loginWithCredentials(account, tokenId);
    }

    /**
     * 调用接口获取用户信息
     */
    private void loginWithCredentials(String account, String tokenId) {
        serverClient.fetchUserInfo(account, tokenId,
                new AscLoginCallback(this));
    }


    /**
     * Only the first entry of directdepinfos is stored as the department; with an empty or null
     * list, the department keys keep their earlier values.
     */
    void saveUserInfo(UserInfo userInfo) {
        AppPreferences.setAccount(context, userInfo.account);
        AppPreferences.setUserId(context, userInfo.userid);
        AppPreferences.setString("username", userInfo.name, context);
        AppPreferences.setString("useremail", userInfo.mail, context);
        AppPreferences.setInt("usertype", userInfo.usertype, context);

        GrowingIO growingIO = GrowingIO.getInstance();
        growingIO.setCS1("user_id", userInfo.userid);
        growingIO.setCS3("user_name", userInfo.name);

        List<UserInfo.Directdepinfos> directdepinfos = userInfo.directdepinfos;
        if (directdepinfos != null && directdepinfos.size() > 0) {
            UserInfo.Directdepinfos bean = directdepinfos.get(0);
            AppPreferences.setString("depid", bean.depid, context);
            AppPreferences.setString("departmentName", bean.name, context);
            growingIO.setCS2("company_id", bean.depid);
            growingIO.setCS4("company_name", bean.name);
        }

        SdcardFileUtil sdcard = new SdcardFileUtil(context);
        // Old files are removed before importDatabase opens the per-account file. On failure a
        // toast is shown, the login screen stays, and no cache directory is created.
        clearOldFiles(sdcard, userInfo.account);
        importDatabase(sdcard);
        if (databaseOpenFailed) {
            ToastHelper.showToast(context, R.string.dialog_title_loginfail);
            return;
        }
        sdcard.createCacheDir(AppPreferences.getAccount(context));

        // 跳转到首页
        navigateToMain();
    }

    /**
     * 跳转到主界面
     */
    private void navigateToMain() {
        // Binds the image backup, download and upload services of the chosen generation before
        // opening its main screen. finish removes the login screen from the back stack.
        if (ImageUtil.isLegacyVersion(context)) {
            ImgBackupServiceClient.getInstance().bind(context);
            DownloadServiceFacade.getInstance().bindService(context);
            Five_UploadAPI.getInstance().bind(context);
            startActivity(new Intent(this, Five_MainActivity.class));
            finish();
            slideNext();
        } else {
            BackupImgServiceManager.getInstance().bind(context);
            DownloadServiceClient.getInstance().bind(context);
            UploadAPI.getInstance().bind(context);
            startActivity(new Intent(this, MainActivity.class));
            finish();
            slideNext();
        }
    }

    /**
     * 创建数据库文件
     */
    public void importDatabase(SdcardFileUtil sdcard) {
        // The user row is saved first, then the per-account database file is opened by the
        // matching helpers. On IOException the stack trace is printed, the helpers are not
        // initialised and databaseOpenFailed is set.
        databaseOpenFailed = false;
        if (ImageUtil.isLegacyVersion(context)) {
            onSendSuccess();
            File dbFile = null;
            try {
                // The file is created under the stored account; account "alice" gives
                // "db/alice/anyshare.db".
                dbFile = sdcard.createFile("db/"
                        + AppPreferences.getAccount(context)
                        + "/anyshare.db");
                DatabaseManager.getInstance(context,
                        dbFile.getAbsolutePath());
                CacheDatabaseHelper.getInstance(context,
                        dbFile.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
                databaseOpenFailed = true;
            }
        } else {
            saveUserData();
            File dbFile = null;
            try {
                dbFile = sdcard.createFile("db/"
                        + AppPreferences.getAccount(context)
                        + "/anyshare.db");
                DbUtil.getInstance(context, dbFile.getAbsolutePath());
                CacheDbHelper
                        .getInstance(context, dbFile.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
                databaseOpenFailed = true;
            }
        }
    }

    /**
     * 清除旧文件
     */
    private void clearOldFiles(SdcardFileUtil sdcard, String account) {
        // Acts only when the top-level anyshare.db exists. It then deletes the account cache, that
        // file, its journal and the account's own db file. If the top-level file is absent,
        // nothing is deleted, even when db/<account>/anyshare.db exists.
        File DbFile = sdcard.getFileEnsuringParent("anyshare.db");
        File DbJournalFile = sdcard
                .getFileEnsuringParent("anyshare.db-journal");
        File dbFile = sdcard.getFileEnsuringParent("db/" + account
                + "/anyshare.db");
        if (DbFile != null && DbFile.exists()) {
            CacheUtil cacheUtil = new CacheUtil(context);
            cacheUtil.deleteAccountCache();
            DbFile.delete();
        } else {
            return;
        }
        if (DbJournalFile != null && DbJournalFile.exists()) {
            DbJournalFile.delete();
        }
        if (dbFile != null && dbFile.exists()) {
            dbFile.delete();
        }
    }

    /**
     * 将当前用户写入数据库并读取锁定状态
     */
    public void onSendSuccess() {
        // Saves the account, user id, token and domain as a user row. The row's lock state is
        // copied into the EasyLock preference, and the manager is closed.
        Five_UserManager userManager = new Five_UserManager(context);
        userManager.saveUser(AppPreferences.getAccount(context),
                AppPreferences.getUserId(context),
                AppPreferences.getTokenId(context),
                AppPreferences.getDomain(context));
        boolean locked = userManager.isLocked(
                AppPreferences.getAccount(context),
                AppPreferences.getDomain(context));
        AppPreferences.setEasyLock(context, locked);
        userManager.close();
    }

    /**
     * 将当前用户写入数据库并读取锁定状态
     */
    public void saveUserData() {
        // Same steps as onSendSuccess, using UserManager for servers that are not legacy. The
        // manager is freed with release.
        UserManager userManager = new UserManager(context);
        userManager.saveUser(AppPreferences.getAccount(context),
                AppPreferences.getUserId(context),
                AppPreferences.getTokenId(context),
                AppPreferences.getDomain(context));
        boolean locked = userManager.isLocked(
                AppPreferences.getAccount(context),
                AppPreferences.getDomain(context));
        AppPreferences.setEasyLock(context, locked);
        userManager.release();
    }

    @Override
    public void onBackPressed() {
        long now = System.currentTimeMillis();
        // Example: a press at 10000 ms with the last at 0 differs by more than 2000, so the toast
        // shows and 10000 is stored. A press at 11500 differs by 1500, so the activity leaves.
        if (now - lastBackPressedTime > 2 * 1000) {
            lastBackPressedTime = now;
            ToastHelper.showToast(context, R.string.out_login_commit);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached and stopped before destroy, and both fields are nulled.
        webContainer.removeAllViews();
        webView.stopLoading();
        webView.removeAllViews();
        webView.destroy();
        webView = null;
        webContainer = null;
        super.onDestroy();
    }
}
