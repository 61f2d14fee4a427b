/*
 * Shows a share link inside an embedded WebView. createContentView builds the layout and adds a
 * new WebView to its container. initViews reads the "share_link" extra, clears session cookies,
 * cache and history, configures the WebView, adds a scheme when the link looks like it lacks one,
 * and loads the link. Page events go to ShareLinkChromeClient and ShareLinkWebViewClient, and any
 * download the page starts is handed to another app through an ACTION_VIEW intent.
 */
package com.lanmeto.anyshare.search.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.customview.ASTextView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * WebView显示分享链接
 */
public class SearchShareLinkActivity extends BaseActivity {
    WebView webView;
    private FrameLayout webContainer;
    ASTextView errorTipView;
    ProgressBar progressBar;

    @Override
    public View createContentView() {
        View contentView = View.inflate(context, R.layout.activity_search_share_link,null);
        webContainer = contentView.findViewById(R.id.fl_search_share_webview_parent);
        errorTipView = contentView.findViewById(R.id.tv_share_visit_error_tip);
        progressBar = contentView.findViewById(R.id.pb_share_visit_progressBar);

        // The WebView is created in code rather than inflated, so createContentView must run
        // before initViews uses it.
        webView = new WebView(context);
        webContainer.addView(webView);
        return contentView;
    }

    @Override
    public void initViews() {
        Intent data = getIntent();
        if(data != null) {
            String shareLink = data.getStringExtra("share_link");

            CookieSyncManager.createInstance(getApplicationContext());
            CookieSyncManager.getInstance().startSync();
            // Session cookies are removed before loading, so the page starts without an earlier
            // session's cookies.
            CookieManager.getInstance().removeSessionCookie();
            //清除缓存
            webView.clearCache(true);
            webView.clearHistory();

            WebSettings set = webView.getSettings();
            webView.requestFocusFromTouch();
            set.setJavaScriptEnabled(true);
            set.setPluginsEnabled(true);
            set.setPluginState(WebSettings.PluginState.ON);
            set.setRenderPriority(WebSettings.RenderPriority.HIGH);
            set.setUseWideViewPort(true);
            set.setLoadWithOverviewMode(true);
            set.setSupportZoom(false);
            set.setBuiltInZoomControls(false);
            set.setDisplayZoomControls(false);//不显示缩放按钮

            set.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //支持内容重新布局

            set.supportMultipleWindows();
            set.setCacheMode(1);
            set.setAllowFileAccess(true);
            set.setNeedInitialFocus(true);
            set.setJavaScriptCanOpenWindowsAutomatically(true);  //支持通过JS打开新窗口
            set.setLoadsImagesAutomatically(true);  //支持自动加载图片
            set.setDefaultTextEncodingName("utf-8");//设置编码格式
            if (shareLink.length() > 5) {
                String share = shareLink.substring(4, 5);
                //根据链接开头补全协议头
                if (":".equals(share)) {
                    // With ':' at index 4 but a prefix other than "http", for example "ftp1:x",
                    // the link becomes "http:ftp1:x".
                    if (!"http:".equals(shareLink.substring(0, 5))) {
                        shareLink = "http:" + shareLink;
                    }
                } else if ("s".equals(share)) {
                    if (":".equals(shareLink.substring(5, 6))) {
                        // A six-character link ending in "s:" gets "https:" in front. Longer links
                        // with ':' at index 5 are kept as they are.
                        if (shareLink.length() == 6) {
                            shareLink = "https:" + shareLink;
                        }
                    } else {
                        // When ':' does not follow the 's', for example "hosts/x", the link
                        // becomes "https:hosts/x".
                        shareLink = "https:" + shareLink;
                    }
                } else {
                    shareLink = "http:" + shareLink;
                }
            } else {
                shareLink = "http:" + shareLink;
            }

            webView.loadUrl(shareLink);
            WebView webViewTrace = webView;

            ShareLinkChromeClient shareLinkChromeClient = new ShareLinkChromeClient(this);

            // webViewTrace is the WebView created in createContentView, so the instanceof test
            // holds and the chrome client is installed through VdsAgent.setWebChromeClient.
            if (!(webViewTrace instanceof WebView)) {
                webViewTrace.setWebChromeClient(shareLinkChromeClient);
            } else {
                VdsAgent.setWebChromeClient(webViewTrace, shareLinkChromeClient);
            }

            webView.setWebViewClient(new ShareLinkWebViewClient(this));
            webView.setDownloadListener(new ShareDownloadListener());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {      //按系统后退键
        // A back key calls onBackPressed here, and the key event is still passed on to
        // super.onKeyDown afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 下载监听器
     */
    private class ShareDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            // The download URL is opened with ACTION_VIEW so that another app on the device
            // handles it. The WebView itself downloads nothing.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }


}
