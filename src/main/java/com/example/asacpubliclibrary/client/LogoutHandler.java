/*
 * Finishes a logout by asking the owning LoginClient to revoke the token stored in AppPreferences.
 * This happens both when the logout request fails and when it returns status 200.
 */
package com.example.asacpubliclibrary.client;

import android.content.Context;

import com.example.asacpubliclibrary.utils.AppPreferences;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

class LogoutHandler extends TextHttpResponseHandler {
    final Context context;
    final LoginClient outer;

    LogoutHandler(LoginClient that, Context context) {
        outer = that;
        this.context = context;
    }

    @Override
    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

        outer.revokeToken(context, AppPreferences.getTokenId(context));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String s) {
        // A success with any other status revokes nothing.
        if (statusCode == 200) {
            outer.revokeToken(context, AppPreferences.getTokenId(context));
        }
    }
}
