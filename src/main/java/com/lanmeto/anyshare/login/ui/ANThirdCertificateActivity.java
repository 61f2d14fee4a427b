/*
 * Shows a third-party authentication page in a WebView and turns its navigations into login
 * requests. onCreate reads the OAuthInfo, domain and eacp extras, clears cookies and cache, and
 * loads oauthInfo.mAuthurl. CertWebViewClient then watches each URL. When isJingZhiValidate is
 * false, a ticket URL or an "sso" URL is packed into a JSON object and passed to sendAuthRequest,
 * which calls LoginClient.loginByThirdParty with the data from buildDeviceInfo. When the flag is
 * true, each ticket URL goes to loginWithTicket, which calls loginByTicket and then attaches a
 * ThirdCertificateTicketCallback.
 */
package com.lanmeto.anyshare.login.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.DeviceIdUtil;
import com.example.asacpubliclibrary.bean.login.OAuthInfo;
import com.example.asacpubliclibrary.client.LoginClient;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ANThirdCertificateActivity extends Activity {

    /**
     * Counts ticket URLs. The first one only raises the count from 1 to 2, so the request goes out
     * on the second ticket URL and on every later one.
     */
    private int ticketStep = 1;

    /**
     * Must be present in the "oauth" extra, because onCreate reads mAuthurl from it without a null
     * check.
     */
    OAuthInfo oauthInfo;
    private Context context;
    private String domain;
    private String eacp;
    private WebView webPage;

    Handler handler = new ThirdCertificateHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.an_third_cer_activity);
        context = this;
        oauthInfo = (OAuthInfo) getIntent().getSerializableExtra("oauth");
        domain = getIntent().getStringExtra("domain");
        eacp = getIntent().getStringExtra("eacp");
        // Built in code and attached to the third_certificate_webview layout at the end of
        // onCreate; onDestroy removes it from that layout and destroys it.
        webPage = new WebView(getApplicationContext());
        // 同步cookie
        CookieSyncManager.createInstance(getApplicationContext());
        CookieSyncManager.getInstance().startSync();
        // Session cookies, cache and history are cleared before the first load, so the
        // authentication page does not start with a previous session.
        CookieManager.getInstance().removeSessionCookie();
        webPage.clearCache(true);
        webPage.clearHistory();
        WebSettings ws = webPage.getSettings();
        webPage.requestFocusFromTouch();
        // 启javascript脚本
        ws.setJavaScriptEnabled(true);
        // 页面优先级
        ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
        ws.setSupportZoom(true);
        ws.setBuiltInZoomControls(true);
        ws.setDisplayZoomControls(false);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        ws.supportMultipleWindows();
        // 启用缓存
        ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        ws.setAllowFileAccess(true);
        ws.setNeedInitialFocus(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        // 加载图片
        ws.setLoadsImagesAutomatically(true);
        webPage.loadUrl(oauthInfo.mAuthurl);
        LinearLayout three_certificate_webview = (LinearLayout) findViewById(R.id.third_certificate_webview);
        webPage.setWebViewClient(new CertWebViewClient());
        three_certificate_webview.addView(webPage);
    }

    @Override
    protected void onDestroy() {
        if (webPage != null) {
            CookieSyncManager.getInstance().stopSync();
            ((LinearLayout) findViewById(R.id.third_certificate_webview)).removeView(webPage);
            webPage.destroy();
            webPage = null;
        }
        super.onDestroy();
    }

    class CertWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from loading the URL itself, so paths that return
            // true load it explicitly with view.loadUrl or drop it; returning false lets the
            // WebView continue.
            if (!oauthInfo.isJingZhiValidate) {
                if (-1 != url.indexOf("ticket")) {
                    // Example: ".../cb?appId=42&ticket=abc" gives params[1] = "abc", the text
                    // after the first "ticket=".
                    String[] params = url.split("ticket=");
                    JSONObject reqParamObj = new JSONObject();
                    if (ticketStep == 2) {
                        String appId = "";
                        if (-1 != url.indexOf("appId")) {
                            // Takes the text between "appId=" and "&ticket="; for
                            // ".../cb?appId=42&ticket=abc" that is "42". Without "appId", the key
                            // is left out of the request.
                            appId = url.split("&ticket=")[0].split("appId=")[1];
                        }
                        // A failed put is ignored, so the request may go out without some keys.
                        try {
                            reqParamObj.put("ticket", params[1]);
                            if (!TextUtils.isEmpty(appId)) {
                                reqParamObj.put("appId", appId);
                            }
                        } catch (Exception e) {
                        }
                        sendAuthRequest(reqParamObj);
                        // The ticket URL is still loaded by the WebView after the request is sent.
                        return false;
                    } else {
                        // First ticket URL: only the counter moves, and the URL is loaded below.
                        ticketStep++;
                    }
                } else if (-1 != url.indexOf("sso")) {
                    // Example: ".../sso?a=1&b=2" becomes {"a":"1","b":"2"}. Values are not
                    // URL-decoded. A pair without "=" gets an empty value.
                    String[] params = url.split("sso\\?")[1].split("&");
                    JSONObject reqParamObj = new JSONObject();
                    try {
                        for (String param : params) {
                            reqParamObj.put(param.split("=")[0], param.split("=").length > 1 ? param.split("=")[1] : "");
                        }
                    } catch (Exception e) {
                    }
                    sendAuthRequest(reqParamObj);
                    return true;
                }
                // Any other URL is loaded explicitly in this view before returning true.
                view.loadUrl(url);
            } else {
                if (-1 != url.indexOf("ticket")) {
                    String[] params = url.split("ticket=");
                    // In this branch every ticket URL starts a ticket login, and the page still
                    // loads.
                    loginWithTicket(params[1]);
                }
                view.loadUrl(url);
            }
            return true;
        }

        /**
         * Load errors are ignored, so the page gives no feedback on failure.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
        }
    }

    /**
     * A new LoginClient is made for each call, using the domain and eacp extras. The reply goes to
     * a ThirdCertificateCallback.
     */
    private void sendAuthRequest(JSONObject reqParamObj) {
        LoginClient loginClient = new LoginClient(this, domain, eacp);
        loginClient.loginByThirdParty(context, oauthInfo.mAuthserver,
                reqParamObj, buildDeviceInfo(),
                new ThirdCertificateCallback(this));
    }

    /**
     * The name is the manufacturer, the devicetype is the model and ostype is fixed at 2. Returns
     * null if a put throws JSONException.
     */
    private JSONObject buildDeviceInfo() {
        String udid = DeviceIdUtil.getDeviceUuid(context);
        String deviceName = android.os.Build.MANUFACTURER;
        String deviceType = android.os.Build.MODEL;
        JSONObject deviceObj = new JSONObject();
        try {
            deviceObj.put("name", deviceName);
            deviceObj.put("ostype", 2);
            deviceObj.put("devicetype", deviceType);
            deviceObj.put("udid", udid);
        } catch (JSONException ex) {
            deviceObj = null;
        }
        return deviceObj;
    }

    private void loginWithTicket(String ticket) {
        LoginClient loginClient = new LoginClient(this, domain, eacp);
        try {
            // Passes the redirect server and "auth1" along with the ticket. The listener is
            // attached only after this call returns. If it throws UnsupportedEncodingException, no
            // listener is set and nothing is reported.
            loginClient.loginByTicket(this, ticket,
                    oauthInfo.mRedirectserver, "auth1");
            loginClient
                    .setAuthListener(new ThirdCertificateTicketCallback(this,
                            loginClient, ticket));
        } catch (UnsupportedEncodingException e) {
        }
    }
}
