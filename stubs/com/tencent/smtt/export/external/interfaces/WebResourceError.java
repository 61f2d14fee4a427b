// Stand-in for Tencent X5 (com.tencent.smtt.export.external.interfaces.WebResourceError): the
// error of a failed load, as WebViewClient.onReceivedError gets it.
package com.tencent.smtt.export.external.interfaces;

public interface WebResourceError {
    int getErrorCode();

    CharSequence getDescription();
}
