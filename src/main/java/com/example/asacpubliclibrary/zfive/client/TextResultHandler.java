/*
 * Passes the result of a password-change request to a PasswordChangeCallback as plain text: the
 * body on a 200 reply, or the error text on failure.
 */
package com.example.asacpubliclibrary.zfive.client;

import android.text.TextUtils;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

class TextResultHandler extends TextHttpResponseHandler {
    final LoginClient.PasswordChangeCallback callback;
    final LoginClient client;

    TextResultHandler(LoginClient loginClient, LoginClient.PasswordChangeCallback callback) {
        super();
        this.client = loginClient;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // Success statuses other than 200 produce no callback.
        if (statusCode == 200 && this.callback != null) {
            this.callback.onPasswordChanged(responseString);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        if (this.callback != null) {
            // A null or empty body becomes "", so onPasswordError never receives null.
            this.callback.onPasswordError(TextUtils.isEmpty(responseString) ? "" : responseString);
        }
    }
}
