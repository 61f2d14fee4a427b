/*
 * Turns the getoauthinfo reply into an OAuthInfo and passes it to the owning LoginClient's
 * oauthListener. The type given by fetchOAuthInfo chooses the branch: "auth1" calls the onAuth1
 * methods, and any other value calls the onService methods. A body that OAuthInfo cannot parse is
 * reported through onFailure as an error.
 */
package com.example.asacpubliclibrary.client;

import android.content.Context;

import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.bean.login.OAuthInfo;
import com.example.asacpubliclibrary.ssl.error.LoginErrorParser;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;

class OAuthInfoHandler extends TextHttpResponseHandler {
    final Context context;
    final LoginClient outer;

    final String type;

    OAuthInfoHandler(LoginClient outer, Context context, String type) {
        this.outer = outer;
        this.context = context;
        this.type = type;
    }

    @Override
    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
        TimedInfo error = LoginErrorParser.getInstance().parseError(s, throwable, context);
        // Nothing is reported when the parser returns null or no listener is set.
        if (error != null && outer.oauthListener != null) {
            if ("auth1".equals(type)) {
                outer.oauthListener.onAuth1Error(error);
            } else {
                outer.oauthListener.onServiceError(error);
            }
        }
    }

    @Override
    public void onSuccess(int i, Header[] headers, String s) {
        try {
            // Other statuses report neither info nor an error.
            if (i == 200) {
                OAuthInfo info = new OAuthInfo(s);
                if (info != null && outer.oauthListener != null) {
                    if ("auth1".equals(type)) {
                        outer.oauthListener.onAuth1Info(info);
                    } else {
                        outer.oauthListener.onServiceInfo(info);
                    }
                }
            }
        } catch (JSONException e) {
            onFailure(i, headers, s, e);
        }
    }
}
