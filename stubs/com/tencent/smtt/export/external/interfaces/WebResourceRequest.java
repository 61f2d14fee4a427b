// Stand-in for Tencent X5 (com.tencent.smtt.export.external.interfaces.WebResourceRequest): the
// request of a failed load, as WebViewClient.onReceivedError gets it.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

public interface WebResourceRequest {
    Uri getUrl();

    boolean isForMainFrame();
}
