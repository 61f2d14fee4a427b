/*
 * Hosts a third-party sign-in page in a WebView and turns the ticket that appears in a later
 * redirect URL into an app login. onCreate reads the OAuth info, domain and eacp from the intent,
 * clears session cookies and cache, and loads the auth URL. ThirdCertWebViewClient inspects each
 * URL the page navigates to. When isJingZhiValidate is false, the first ticket URL only advances
 * authStep, and the second sends ticket, appId and device info to loginByThirdParty. When it is
 * true, every ticket URL is exchanged through getAuthInfoByTicket against the redirect server.
 */
package com.lanmeto.anyshare.zfive.login.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.DeviceIdUtils;
import com.example.asacpubliclibrary.zfive.bean.login.Five_OAuthInfo;
import com.example.asacpubliclibrary.zfive.client.LoginClient;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方登录webview
 */
public class Five_ANThirdCertificateActivity extends Activity {

    /**
     * Server address and eacp code from the intent; each LoginClient built in this activity
     * receives both.
     */
    private String domain;
    private String eacp;
    private Context context;
    /**
     * Must arrive as the "oauth" extra, since onCreate reads mAuthurl from it with no null check.
     */
    Five_OAuthInfo oauthInfo;
    /* the first visit step is 1 */
    private int authStep = 1;
    private WebView web;
    Handler handler = new CertificateResultHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.zfive_an_third_cer_activity);
        context = this;
        oauthInfo = (Five_OAuthInfo) getIntent().getSerializableExtra("oauth");
        domain = getIntent().getStringExtra("domain");
        eacp = getIntent().getStringExtra("eacp");
        // Built on the application context and attached by code rather than declared in the
        // layout, so onDestroy has to detach and destroy it explicitly.
        web = new WebView(getApplicationContext());
        // 缓存与历史记录清除
        CookieSyncManager.createInstance(getApplicationContext());
        CookieSyncManager.getInstance().startSync();
        // Dropping session cookies before the first load means the third-party page starts without
        // a sign-in left over from an earlier session.
        CookieManager.getInstance().removeSessionCookie();
        web.clearCache(true);
        web.clearHistory();
        // 浏览器配置
        WebSettings settings = web.getSettings();
        web.requestFocusFromTouch();
        settings.setJavaScriptEnabled(true);
        settings.setRenderPriority(RenderPriority.HIGH);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
        settings.supportMultipleWindows();
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setAllowFileAccess(true);
        settings.setNeedInitialFocus(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);

        // The auth URL comes from the OAuth info; every navigation the page makes after this goes
        // through the ThirdCertWebViewClient installed below.
        web.loadUrl(oauthInfo.mAuthurl);

        LinearLayout webContainer = (LinearLayout) findViewById(R.id.third_certificate_webview);
        web.setWebViewClient(new ThirdCertWebViewClient());
        webContainer.addView(web);
    }

    @Override
    protected void onDestroy() {
        // web is nulled after destroy, so this check turns a repeated teardown into a no-op.
        if (web != null) {
            CookieSyncManager.getInstance().stopSync();
            ((LinearLayout) findViewById(R.id.third_certificate_webview)).removeView(web);
            web.destroy();
            web = null;
        }
        super.onDestroy();
    }

    /**
     * 使用ticket、appId及设备信息进行第三方认证
     *
     * @param ticket
     * @param appId
     */
    private void authenticate(String ticket, String appId) {
        LoginClient loginClient = new LoginClient(Five_ANThirdCertificateActivity.this, domain, eacp);
        // The callback receives this activity. The device info may be null when building the JSON
        // failed.
        loginClient.loginByThirdParty(context, oauthInfo.mAuthserver, ticket, appId, buildDeviceInfo(), new ThirdCertificateAuthCallback(this));
    }

    /**
     * 构建设备信息
     */
    private JSONObject buildDeviceInfo() {

        String udid = DeviceIdUtils.getDeviceUuid(context);
        String name = Build.MANUFACTURER;
        String devicetype = Build.MODEL;
        JSONObject deviceObj = new JSONObject();
        try {
            deviceObj.put("name", name);
            deviceObj.put("ostype", 2);
            deviceObj.put("devicetype", devicetype);
            deviceObj.put("udid", udid);
        } catch (JSONException e) {
            // A failed put yields null rather than a partly filled object, so the login request
            // then carries null device info.
            deviceObj = null;
        }
        return deviceObj;
    }

    /**
     * 使用ticket获取认证信息
     *
     * @param ticket
     */
    private void exchangeTicket(String ticket) {

        LoginClient loginClient = new LoginClient(
                Five_ANThirdCertificateActivity.this, domain, eacp);

        try {
            loginClient.getAuthInfoByTicket(Five_ANThirdCertificateActivity.this, ticket, oauthInfo.mRedirectserver, "auth1");
            // The listener gets the same client and ticket that were used for the request just
            // issued.
            loginClient.setAuthInfoListener(new ThirdCertCallback(this, loginClient, ticket));

        } catch (UnsupportedEncodingException e) {
        }
    }

    /**
     * Decides per navigation whether a URL carries a ticket, and returns true after loading it
     * itself so navigation stays inside this WebView.
     */
    class ThirdCertWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Selects the flow. false means the two-step third-party login; true means the ticket
            // exchange on every ticket URL.
            boolean jingzhiValidate = oauthInfo.isJingZhiValidate;
            if (!jingzhiValidate) {
                if (-1 != url.indexOf("ticket")) {
                    String splite[] = url.split("ticket=");
                    String appId = "";
                    // authStep starts at 1. The first ticket URL raises it to 2 and is loaded like
                    // any other URL. The next ticket URL triggers authenticate.
                    if (authStep == 2) {// authentication step
                        if (-1 != url.indexOf("appId")) {
                            appId = url.split("&ticket=")[0].split("appId=")[1];
                        }
                        authenticate(splite[1], appId);
                        // Returning false lets the WebView load this URL by itself after
                        // authentication has started.
                        return false;
                    } else {
                        authStep++;
                    }
                }
                view.loadUrl(url);
                return true;
            } else {
                if (-1 != url.indexOf("ticket")) {
                    String splite[] = url.split("ticket=");
                    // In this mode every URL containing a ticket starts an exchange, and the page
                    // is still loaded afterwards.
                    exchangeTicket(splite[1]);
                }
                view.loadUrl(url);
                return true;
            }
        }

        /**
         * Load errors are left unhandled, so the WebView keeps whatever it is showing.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
        }

    }

}
