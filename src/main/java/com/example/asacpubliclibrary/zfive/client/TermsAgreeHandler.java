/*
 * Reports the result of a terms-agreement request to a TermsCallback, ignoring status and body:
 * any success from the library calls onAgreed, and any failure calls onAgreeFailed.
 */
package com.example.asacpubliclibrary.zfive.client;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

class TermsAgreeHandler extends TextHttpResponseHandler {
    final LoginClient.TermsCallback callback;
    final LoginClient client;

    TermsAgreeHandler(LoginClient loginClient, LoginClient.TermsCallback callback) {
        super();
        this.client = loginClient;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // The status is not checked, and the callback must not be null.
        this.callback.onAgreed();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        this.callback.onAgreeFailed();
    }
}
