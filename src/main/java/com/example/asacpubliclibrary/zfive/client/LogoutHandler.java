/*
 * Follows a logout request by revoking the stored token, both when the server call fails and when
 * it returns 200.
 */
package com.example.asacpubliclibrary.zfive.client;

import android.content.Context;

import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

class LogoutHandler extends TextHttpResponseHandler {
    final LoginClient client;
    final Context context;

    LogoutHandler(LoginClient client, Context context){
        this.client = client;
        this.context = context;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // revokeToken shares the client's pending-request guard, so it does nothing while a login,
        // token refresh or revoke is still running.
        client.revokeToken(context, PreferenceUtil.getTokenId(context));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          String responseString) {
        // A successful reply with a status other than 200 leaves the token unrevoked.
        if(statusCode == 200){
            client.revokeToken(context, PreferenceUtil.getTokenId(context));
        }
    }

}
