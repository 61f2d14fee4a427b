/*
 * Hides the text screen's loading page when the web view reports that the page has finished or
 * that it hit an error.
 */
package com.lanmeto.anyshare.preview.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The loading page covers the text until the page has loaded, or failed to.
 */
class TextPreviewWebViewClient extends WebViewClient {
    final TextPreviewActivity activity;

    TextPreviewWebViewClient(TextPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Hiding on error as well as on finish keeps the loading cover from staying up over a
        // failed page.
        activity.loadingPage.hideLoading();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        activity.loadingPage.hideLoading();
    }
}
