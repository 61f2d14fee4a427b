/*
 * Tracks page loading in SearchShareLinkActivity's WebView, which comes from the Tencent smtt
 * library. The progress bar shows the current percentage and hides at 100. A page whose title
 * contains "404" stops loading and is replaced by the error tip view.
 */
package com.lanmeto.anyshare.search.ui;

import android.view.View;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

class ShareLinkChromeClient extends WebChromeClient {
    final SearchShareLinkActivity activity;

    ShareLinkChromeClient(SearchShareLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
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
        // Only the title text is checked, so any page whose title merely contains "404" is also
        // treated as an error.
        if (title.contains("404")) {
            webView.stopLoading();
            activity.webView.setVisibility(View.GONE);
            activity.errorTipView.setVisibility(View.VISIBLE);
        }
    }
}
