/*
 * Clears the locally saved token once a request finishes, by storing -1 under "token_expires" and
 * an empty token id.
 */
package com.example.asacpubliclibrary.zfive.client;

import android.content.Context;

import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

class TokenClearHandler extends TextHttpResponseHandler {
    final LoginClient client;
    final Context context;

    TokenClearHandler(LoginClient loginClient, Context context) {
        super();
        this.client = loginClient;
        this.context = context;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // A success clears the token only when the status is 200.
        if (statusCode == 200) {
            PreferenceUtil.putInt("token_expires", -1, this.context);
            PreferenceUtil.setTokenId(this.context, "");
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // Any failure clears the token unconditionally, so the local token is dropped even when
        // the server request did not succeed.
        PreferenceUtil.putInt("token_expires", -1, this.context);
        PreferenceUtil.setTokenId(this.context, "");
    }
}
