package com.lanmeto.anyshare.zfive.preview.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 文本页面加载: the loading page covers the text until the page has loaded, or failed to.
 */
class TextPageClient extends WebViewClient {
    final Five_TextPreviewActivity activity;

    TextPageClient(Five_TextPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.loadingPage.hide();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        activity.loadingPage.hide();
    }
}
