// Stand-in for Tencent X5 (com.tencent.smtt.sdk.WebChromeClient): page progress and title of an
// X5 WebView (fed from android.webkit by WebView).
package com.tencent.smtt.sdk;

public class WebChromeClient {

    public void onProgressChanged(WebView webView, int newProgress) {
    }

    public void onReceivedTitle(WebView webView, String title) {
    }
}
