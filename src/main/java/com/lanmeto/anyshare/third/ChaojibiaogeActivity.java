/*
 * Shows a web page, given as the "url" intent extra, inside a WebView for this screen.
 * createContentView inflates the layout. initViews reads the extra and, only when it is non-empty,
 * clears cookies, cache and history, configures the WebView and loads the page. The back key first
 * walks back through the WebView's page history, and the ll_back view closes the screen. The
 * webView field stays null when no URL was given, which onKeyDown checks before using it.
 */
package com.lanmeto.anyshare.third;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 超级表格WebView
 *
 */
public class ChaojibiaogeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set from the intent in initViews; null or empty means no page is set up.
     */
    private String url = null;
    /**
     * 网页
     */
    private WebView webView;

    @Override
    public View createContentView() {
        return View.inflate(mContext, R.layout.activity_chaojibiaoge, null);
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");

        }
        // With an empty URL nothing below runs, so no page loads and ll_back gets no click
        // listener.
        if (!TextUtils.isEmpty(url)) {
            webView = (WebView) findViewById(R.id.chaojibiaoge_webview);
            CookieSyncManager.createInstance(getApplicationContext());
            CookieSyncManager.getInstance().startSync();
            // Session cookies are removed, and the cache (disk files too, because of true) and the
            // history are cleared, so each opening starts without data left from an earlier visit.
            CookieManager.getInstance().removeSessionCookie();
            webView.clearCache(true);
            webView.clearHistory();
            WebSettings webSettings = webView.getSettings();
            //如果访问的页面中有Javascript，则webview必须设置支持Javascript，否则显示空白页面。
            webView.requestFocusFromTouch();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            // Wide viewport together with overview mode lays the page out at its full width and
            // then scales it down to fit the screen.
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            // Pinch zoom works through the built-in zoom handling while its on-screen buttons stay
            // hidden.
            webSettings.setDisplayZoomControls(false);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webSettings.supportMultipleWindows();
            // 优先使用本地缓存，缓存不可用时才通过网络请求
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webSettings.setAllowFileAccess(true);
            webSettings.setNeedInitialFocus(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setDefaultTextEncodingName("utf-8");
            // 加载需要显示的网页
            webView.loadUrl(url);
            ((LinearLayout)findViewById(R.id.ll_back)).setOnClickListener(this);
            // With a WebViewClient set, links the page follows load inside this WebView instead of
            // being handed to an external browser.
            webView.setWebViewClient(new WebViewClient());
        }


    }


    @Override
    @Instrumented
    public void onClick(View v) {
        // The click is passed to VdsAgent before it is handled here.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            default:
                break;
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true consumes the key, so the activity stays open while page history remains;
        // otherwise the default handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
