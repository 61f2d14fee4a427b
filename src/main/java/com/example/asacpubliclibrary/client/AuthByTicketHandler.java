/*
 * Turns the reply to a ticket login into a call on the owning LoginClient's authListener. The type
 * string passed in by loginByTicket picks the branch: "auth1" goes to the onAuth1 methods, and any
 * other value goes to the onService methods. A body that cannot be parsed as AuthInfoNew is sent
 * through onFailure, so the listener hears an error instead of a success.
 */
package com.example.asacpubliclibrary.client;

import android.content.Context;

import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.bean.login.AuthInfoNew;
import com.example.asacpubliclibrary.ssl.error.LoginErrorParser;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;

class AuthByTicketHandler extends TextHttpResponseHandler {
    /**
     * Module name the request was sent to, compared with "auth1" to choose between the two
     * listener branches.
     */
    final String type;
    final Context context;

    final LoginClient outer;

    AuthByTicketHandler(LoginClient outer, String type, Context context) {
        this.outer = outer;
        this.type = type;
        this.context = context;
    }

    @Override
    public void onSuccess(int i, Header[] headers, String s) {
        AuthInfoNew authInfo = null;
        try {
            authInfo = new AuthInfoNew(s);
        } catch (JSONException e) {
            // authInfo stays null after this, so the success branch below is skipped and only the
            // error callback can fire.
            onFailure(i, headers, s, e);
        }
        if (authInfo != null && outer.authListener != null) {
            if ("auth1".equals(type)) {
                outer.authListener.onAuth1Success(authInfo);
            } else {
                outer.authListener.onServiceSuccess(authInfo);
            }
        }
    }

    @Override
    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

        // When the parser returns null or no listener is set, the failure is not reported
        // anywhere.
        TimedInfo error = LoginErrorParser.getInstance().parseError(s, throwable, context);
        if (error != null && outer.authListener != null) {
            if ("auth1".equals(type)) {
                outer.authListener.onAuth1Error(error);
            } else {
                outer.authListener.onServiceError(error);
            }

        }
    }
}
