/*
 * Runs account login through a login page bundled in assets and shown in a WebView that reaches
 * this activity as "jsobj". The page calls save with the credentials. save stores them, refreshes
 * the token and requests user info through AscUserInfoCallback. onLoginSuccess then stores the
 * profile, sets GrowingIO attributes, records the user via onSendSuccess, opens the account's own
 * database, binds the backup, download and upload services, and starts the main activity. callJS
 * moves work from the script bridge onto the WebView's thread. authClient is created only when the
 * server address and eacp preferences are both set; until then save does nothing.
 */
package com.lanmeto.anyshare.zfive.login.ui;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.zfive.global.ServerCodes;
import com.lanmeto.anyshare.zfive.imgbackup.logic.ImgBackupServiceClient;
import com.lanmeto.anyshare.zfive.login.db.Five_UserManager;
import com.lanmeto.anyshare.zfive.transport.logic.DownloadServiceFacade;
import com.lanmeto.anyshare.zfive.transport.logic.Five_UploadAPI;
import com.lanmeto.anyshare.zfive.ui.Five_MainActivity;
import com.lanmeto.anyshare.zfive.util.CacheDatabaseHelper;
import com.lanmeto.anyshare.zfive.util.DeviceIdUtils;
import com.lanmeto.anyshare.zfive.util.Five_CacheUtil;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.libcommon.zfive.util.DatabaseManager;
import com.lanmeto.libcommon.zfive.util.Five_SystemUtil;
import com.example.asacpubliclibrary.zfive.bean.login.Five_UserInfo;
import com.example.asacpubliclibrary.zfive.client.LoginClient;
import com.example.asacpubliclibrary.zfive.utils.Five_SdcardFileUtil;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;
import com.growingio.android.sdk.collection.GrowingIO;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ASC账号登录
 */
public class Five_AscLoginActivity extends BaseActivity {
    /**
     * Created on the application context in createContentView and destroyed in onDestroy.
     */
    WebView webView;
    private FrameLayout webContainer;
    /**
     * Time of the last back press that showed the exit hint, used for the two-press exit.
     */
    private long lastBackPressTime;
    /**
     * Stays null while the server address or eacp preference is empty, and save returns early in
     * that case.
     */
    private LoginClient authClient;

    @Override
    public View createContentView() {
        View view = View.inflate(context, R.layout.zfive_activity_asclogin, null);
        webContainer = (FrameLayout) view.findViewById(R.id.fl_webview_parent);
        // Created here so initViews can configure it and load the page into it.
        webView = new WebView(this.getApplicationContext());
        webContainer.addView(webView);
        return view;
    }

    @Override
    public void initViews() {
        KeyboardLayoutHelper.attachTo(Five_AscLoginActivity.this);
        String domain = PreferenceUtil.getServerAddress(context);
        String eacp = PreferenceUtil.getPreference("eacp", ServerCodes.normalCode, context);
        //非第一次进来 不会创建 authClient
        if (authClient == null && !TextUtils.isEmpty(domain) && !TextUtils.isEmpty(eacp)) {
            authClient = new LoginClient(context, domain, eacp);
        }

        // 缓存与历史记录清除
        CookieSyncManager.createInstance(this.getApplicationContext());
        CookieSyncManager.getInstance().startSync();
        // Removing session cookies keeps the bundled page from inheriting state from a previous
        // login.
        CookieManager.getInstance().removeSessionCookie();

        webView.clearCache(true);
        webView.clearHistory();

        // webview 配置
        WebSettings settings = webView.getSettings();
        webView.requestFocusFromTouch();
        settings.setJavaScriptEnabled(true);
        settings.setRenderPriority(RenderPriority.HIGH);
        settings.setUseWideViewPort(true);//加载全图
        settings.setLoadWithOverviewMode(true);//屏幕仅显示可视区域
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);//不显示缩放按钮
        settings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
        settings.supportMultipleWindows();
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setAllowFileAccess(true);
        settings.setNeedInitialFocus(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        // Local asset page that collects the credentials and calls back into this activity.
        String url = "file:///android_asset/webpage/asc/asclogin.html";

        webView.loadUrl(url);
        // Only methods marked @JavascriptInterface, such as callJS and save, can be called from
        // the page through this name.
        webView.addJavascriptInterface(this, "jsobj");
        WebViewClient webViewClient = new WebViewClient();
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(webViewClient);
    }

    /**
     * 供js端调用
     */
    @JavascriptInterface
    public void callJS() {
        LoginScriptRunnable js = new LoginScriptRunnable(this);
        // Calls from the page arrive on the WebView's script bridge thread, not the UI thread, so
        // the work is posted to the view to run on its own thread.
        webView.post(js);
    }

    /**
     * 设备信息（JSON字符串）
     */
    final String getDeviceInfo() {
        String udid = DeviceIdUtils.getDeviceUuid(context);
        String name = Build.MANUFACTURER;
        String devicetype = Build.MODEL;

        JSONObject deviceObj = new JSONObject();
        try {
            deviceObj.put("devicetype", devicetype);
            deviceObj.put("name", name);
            deviceObj.put("ostype", 2);
            deviceObj.put("udid", udid);
            deviceObj.put("version", Five_SystemUtil.getVersionName(context));
        } catch (JSONException e) {
            // A failed put returns an empty string rather than partial JSON.
            return "";
        }
        return deviceObj.toString();
    }

    /**
     * 语言-地区，小写
     */
    final String getLocale() {
        String lan = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        // For language "zh" and country "CN" this gives "zh-CN", then "zh-cn". With an empty
        // country the result ends in "-", for example "en-".
        return lan.concat("-").concat(country).toLowerCase();
    }

    /**
     * 供js端调用（js回调java方法）
     *
     * @param userName
     * @param password
     */
    @JavascriptInterface
    public void save(String userName, String password) {
        if (authClient == null) {
            return;
        }
        // Both values are stored before the server answers. onSendSuccess later reads the token
        // preference set here.
        PreferenceUtil.setUserId(context, userName);
        PreferenceUtil.setToken(context, password);
        authClient.refreshToken(context, userName, password);
        // The refresh and the user-info request use the same credentials, and both are started
        // without waiting for each other.
        authorize(userName, password);
    }

    private void authorize(String userId, String password) {
        authClient.getUserInfo(userId, password, new AscUserInfoCallback(this));
    }

    void onLoginSuccess(Five_UserInfo userInfo) {
        // Replaces the userId stored from the typed user name in save with the server's user id,
        // which onSendSuccess then reads.
        PreferenceUtil.setAccount(context, userInfo.account);
        PreferenceUtil.setUserId(context, userInfo.userid);
        PreferenceUtil.setPreference("username", userInfo.name, context);
        PreferenceUtil.setPreference("useremail", userInfo.mail, context);
        PreferenceUtil.setPreference("usertype", userInfo.usertype, context);

        //GrowingIO
        GrowingIO growingIO = GrowingIO.getInstance();
        growingIO.setCS1("user_id", userInfo.userid);
        growingIO.setCS3("user_name", userInfo.name);

        List<Five_UserInfo.Directdepinfos> list = userInfo.directdepinfos;
        // Only the first direct department is stored and sent to GrowingIO. With no departments
        // the previous depid and departmentName preferences are left unchanged.
        if (list != null && list.size() > 0) {
            Five_UserInfo.Directdepinfos directdepinfos = list.get(0);
            PreferenceUtil.setPreference("depid", directdepinfos.depid, context);
            PreferenceUtil.setPreference("departmentName", directdepinfos.name, context);
            growingIO.setCS2("company_id", directdepinfos.depid);
            growingIO.setCS4("company_name", directdepinfos.name);
        }

        // Must run after the account and user id are written above, because onSendSuccess reads
        // them back from preferences.
        onSendSuccess();
        Five_SdcardFileUtil mSdcardFileUtil = new Five_SdcardFileUtil(context);
        // Runs before createFile so that, when a root-level database exists, the account's old
        // file is removed and a new one is created below.
        deleteOldDb(mSdcardFileUtil, userInfo.account);
        File file;
        try {
            file = mSdcardFileUtil.createFile("db/" + userInfo.account + "/anyshare.db");
            // Both database singletons are opened on the same per-account path, for example
            // "db/alice/anyshare.db" for account "alice".
            DatabaseManager.getInstance(context, file.getAbsolutePath());
            CacheDatabaseHelper.getInstance(context, file.getAbsolutePath());
        } catch (IOException e) {
            // Without the account's database the login stops here.
            ToastUtils.showToastRes(context, R.string.dialog_title_loginfail);
            return;
        }
        // Creates the cache folders named after the stored account, which was set earlier in this
        // method.
        mSdcardFileUtil.mkdirsInCache(PreferenceUtil.getAccount(context));
        ImgBackupServiceClient.getInstance().bind(context);
        DownloadServiceFacade.getInstance().bindService(context);
        Five_UploadAPI.getInstance().bind(context);
        Intent intent = new Intent(this, Five_MainActivity.class);
        startActivity(intent);
        this.finish();
        // The main activity is started before this one finishes, and slideNext runs last.
        this.slideNext();
    }

    /**
     * Acts only when a root-level anyshare.db exists. It then clears the account cache and deletes
     * that file, its journal and the new account's db file. With no root-level file, the account's
     * existing database is kept.
     */
    private void deleteOldDb(Five_SdcardFileUtil mSdcardFileUtil, String newAccount) {
        File oldfile = mSdcardFileUtil.getFileCreateParent("anyshare.db");
        File oldjournalfile = mSdcardFileUtil.getFileCreateParent("anyshare.db-journal");
        File accountDbFile = mSdcardFileUtil
                .getFileCreateParent("db/" + newAccount + "/anyshare.db");
        if (oldfile != null && oldfile.exists()) {
            new Five_CacheUtil(context).deleteAccountCache();
            oldfile.delete();
            if (oldjournalfile != null && oldjournalfile.exists()) {
                oldjournalfile.delete();
            }
            if (accountDbFile != null && accountDbFile.exists()) {
                accountDbFile.delete();
            }
        }
    }


    /**
     * Saves account, user id, token and server as a user record, then copies that account's lock
     * state on that server into the easy-lock preference. The manager is closed at the end.
     */
    public void onSendSuccess() {

        Five_UserManager userManager = new Five_UserManager(context);
        userManager.saveUser(PreferenceUtil.getAccount(context),
                PreferenceUtil.getUserId(context),
                PreferenceUtil.getToken(context),
                PreferenceUtil.getServerAddress(context));
        PreferenceUtil.setEasyLock(context, userManager.isLocked(
                PreferenceUtil.getAccount(context),
                PreferenceUtil.getServerAddress(context)));
        userManager.close();
    }

    @Override
    public void onBackPressed() {
        long nowTime = System.currentTimeMillis();
        // With a 2000 ms window, a press at t=0 shows the hint. A second press at t=1500 exits,
        // while one at t=2500 shows the hint again and restarts the window.
        if (nowTime - lastBackPressTime > 2000) {
            lastBackPressTime = nowTime;
            ToastUtils.showToastRes(context, R.string.out_login_commit);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached and stopped before destroy, and both fields are nulled
        // afterwards.
        webContainer.removeAllViews();
        webView.stopLoading();
        webView.removeAllViews();
        webView.destroy();
        webView = null;
        webContainer = null;
        super.onDestroy();
    }
}
