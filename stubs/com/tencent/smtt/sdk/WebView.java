// Stand-in for Tencent X5 (com.tencent.smtt.sdk.WebView): like X5's, a FrameLayout holding the
// page renderer, here an android.webkit.WebView; the X5 clients are fed from its callbacks. (It
// cannot extend android.webkit.WebView: getSettings answers X5's WebSettings, and the clients
// take this type.)
package com.tencent.smtt.sdk;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.widget.FrameLayout;

public class WebView extends FrameLayout {

    private final android.webkit.WebView view;
    private WebSettings settings;

    public WebView(Context context) {
        super(context);
        view = new android.webkit.WebView(context);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void loadUrl(String url) {
        view.loadUrl(url);
    }

    public void stopLoading() {
        view.stopLoading();
    }

    public void clearCache(boolean includeDiskFiles) {
        view.clearCache(includeDiskFiles);
    }

    public void clearHistory() {
        view.clearHistory();
    }

    public WebSettings getSettings() {
        if (settings == null) {
            settings = new WebSettings(view.getSettings());
        }
        return settings;
    }

    public void setDownloadListener(DownloadListener listener) {
        view.setDownloadListener(listener);
    }

    public void setWebChromeClient(final WebChromeClient client) {
        // Only progress and title reach the X5 client in this stub; X5's WebChromeClient is also
        // told of JavaScript dialogs and other page events, which are never passed on here.
        view.setWebChromeClient(client == null ? null : new android.webkit.WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView v, int newProgress) {
                client.onProgressChanged(WebView.this, newProgress);
            }

            @Override
            public void onReceivedTitle(android.webkit.WebView v, String title) {
                client.onReceivedTitle(WebView.this, title);
            }
        });
    }

    public void setWebViewClient(final WebViewClient client) {
        // Only the two onReceivedError callbacks reach the X5 client in this stub; X5's
        // WebViewClient is also told of page starts, page finishes and URL loads, which are never
        // passed on here.
        view.setWebViewClient(client == null ? null : new android.webkit.WebViewClient() {
            @Override
            public void onReceivedError(android.webkit.WebView v, int errorCode, String description, String failingUrl) {
                client.onReceivedError(WebView.this, errorCode, description, failingUrl);
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(android.webkit.WebView v, final android.webkit.WebResourceRequest request,
                                        final android.webkit.WebResourceError error) {
                client.onReceivedError(WebView.this,
                        new com.tencent.smtt.export.external.interfaces.WebResourceRequest() {
                            @Override
                            public Uri getUrl() {
                                return request.getUrl();
                            }

                            @Override
                            public boolean isForMainFrame() {
                                return request.isForMainFrame();
                            }
                        },
                        new com.tencent.smtt.export.external.interfaces.WebResourceError() {
                            @Override
                            public int getErrorCode() {
                                return error.getErrorCode();
                            }

                            @Override
                            public CharSequence getDescription() {
                                return error.getDescription();
                            }
                        });
            }
        });
    }
}
