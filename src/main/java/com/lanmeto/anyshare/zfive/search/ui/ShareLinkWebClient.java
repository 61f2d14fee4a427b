/*
 * Swaps the activity's web view for its error tip when a load fails. The request-based callback
 * forwards into the four-argument one, so both paths end in the same visibility change.
 */
package com.lanmeto.anyshare.zfive.search.ui;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * A page that fails to load is replaced by the error tip.
 */
class ShareLinkWebClient extends WebViewClient {
    final Five_SearchShareLinkActivity activity;

    ShareLinkWebClient(Five_SearchShareLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        activity.webView.setVisibility(View.GONE);
        activity.errorTipView.setVisibility(View.VISIBLE);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
        // Failures of subresources such as a single image are ignored, so the page stays visible.
        // Only a main-frame failure hides it.
        if (request.isForMainFrame()) {
            onReceivedError(webView, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
        }
    }
}
