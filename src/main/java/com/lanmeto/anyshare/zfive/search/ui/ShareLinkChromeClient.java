package com.lanmeto.anyshare.zfive.search.ui;

import android.view.View;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 分享链接页面的加载进度与标题
 */
class ShareLinkChromeClient extends WebChromeClient {
    final Five_SearchShareLinkActivity activity;

    ShareLinkChromeClient(Five_SearchShareLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        // The bar is hidden at 100 and shows the progress otherwise.
        if (newProgress == 100) {
            activity.progressBar.setVisibility(View.GONE);
        } else {
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.progressBar.setProgress(newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        // A title holding "404" counts as a failed load: the error tip replaces the page.
        if (title.contains("404")) {
            webView.stopLoading();
            activity.webView.setVisibility(View.GONE);
            activity.errorTipView.setVisibility(View.VISIBLE);
        }
    }
}
