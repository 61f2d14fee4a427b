// Stand-in for Tencent X5 (com.tencent.smtt.sdk.WebViewClient): load errors of an X5 WebView (fed
// from android.webkit by WebView).
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;

public class WebViewClient {

    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
    }

    public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
    }
}
