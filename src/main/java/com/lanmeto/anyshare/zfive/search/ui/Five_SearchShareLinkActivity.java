/*
 * Opens a share link in an embedded WebView. createContentView inflates the layout and adds a
 * WebView built in code, which initViews then needs. initViews reads the "share_link" extra,
 * clears session cookies, cache and history, configures the settings, adds a URL scheme where
 * needed and loads the page. Downloads go to the system as an ACTION_VIEW intent, and page events
 * go to ShareLinkChromeClient and ShareLinkWebClient, each given this activity.
 */
package com.lanmeto.anyshare.zfive.search.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.zfive.customview.Five_ASTextView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * 分享链接访问界面
 */
public class Five_SearchShareLinkActivity extends BaseActivity {
    private FrameLayout webViewContainer;

    WebView webView;

    ProgressBar progressBar;

    Five_ASTextView errorTipView;

    @Override
    public View createContentView() {
        View rootView = View.inflate(context, R.layout.zfive_activity_search_share_link, null);

        webViewContainer = (FrameLayout) rootView.findViewById(R.id.fl_search_share_webview_parent);
        errorTipView = (Five_ASTextView) rootView.findViewById(R.id.tv_share_visit_error_tip);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pb_share_visit_progressBar);

        // Created in code, not in the layout, then added to the container; initViews configures
        // and loads it.
        webView = new WebView(context);
        webViewContainer.addView(webView);

        return rootView;
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            String url = intent.getStringExtra("share_link");

            // Cookie sync is started and session cookies are removed before loading, so the link
            // opens without earlier session cookies.
            CookieSyncManager.createInstance(getApplicationContext());
            CookieSyncManager.getInstance().startSync();
            CookieManager.getInstance().removeSessionCookie();

            // Clearing cache and history keeps an earlier page from serving cached content or
            // showing up in back navigation.
            webView.clearCache(true);
            webView.clearHistory();
            WebSettings webSettings = webView.getSettings();
            webView.requestFocusFromTouch();
            // JavaScript and automatic window opening are on, file access is off, zoom is off, and
            // wide viewport with overview mode fits the page to the screen width.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setPluginsEnabled(true);
            webSettings.setPluginState(WebSettings.PluginState.ON);
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setSupportZoom(false);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setDisplayZoomControls(false);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webSettings.supportMultipleWindows();
            webSettings.setCacheMode(1);
            webSettings.setAllowFileAccess(false);
            webSettings.setNeedInitialFocus(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setDefaultTextEncodingName("utf-8");

            // Picks a scheme prefix by looking at the characters at index 4 and 5; any other input
            // gets "http:", e.g. "abcdefg" has 'e' at index 4 and becomes "http:abcdefg".
            if (url.length() > 5) {
                String headthree = url.substring(4, 5);
                if (":".equals(headthree)) {// 第5位是':'，按http:处理
                    String http = url.substring(0, 5);
                    if (!"http:".equals(http)) {
                        url = "http:" + url;
                    }
                } else if ("s".equals(headthree)) { // 第5位是's'，按https处理
                    String connector = url.substring(5, 6);
                    if (":".equals(connector)) {// 第6位是':'
                        // Only a six-character input with ':' at index 5 gets an "https:" prefix
                        // in this branch.
                        if (url.length() == 6) {
                            url = "https:" + url;
                        }
                    } else {
                        url = "https:" + url;
                    }
                } else {
                    url = "http:" + url;
                }
            } else {
                // Five characters or fewer skip the checks and get "http:", e.g. "a/b" becomes
                // "http:a/b".
                url = "http:" + url;
            }
            webView.loadUrl(url);
            VdsAgent.setWebChromeClient(webView, new ShareLinkChromeClient(this));
            webView.setWebViewClient(new ShareLinkWebClient(this));
            webView.setDownloadListener(new ShareLinkDownloadListener());

        }

    }

    /**
     * Passes any download URL to an app that handles ACTION_VIEW for it; user agent, MIME type and
     * length are ignored.
     */
    private class ShareLinkDownloadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                    String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does not step through page history: it calls onBackPressed, and the event is still
        // passed on to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }
}
