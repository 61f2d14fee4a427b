/*
 * Delivers the reply of LoginClient.fetchExtAppInfo to an ExtAppCallback. On success it passes the
 * url found at value.url. On a failed request, or a body of the wrong shape, it passes the
 * exception together with a TimedInfo built by LoginErrorParser.
 */
package com.example.asacpubliclibrary.client;

import android.content.Context;

import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.ssl.error.LoginErrorParser;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ExtAppUrlHandler extends TextHttpResponseHandler {
    final Context context;
    final LoginClient.ExtAppCallback callback;
    final LoginClient outer;

    ExtAppUrlHandler(LoginClient that, Context context, LoginClient.ExtAppCallback callback) {
        outer = that;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

        TimedInfo error = LoginErrorParser.getInstance().parseError(s, throwable, context);
        callback.onFailure((Exception) throwable, error);
    }

    @Override
    public void onSuccess(int i, Header[] headers, String s) {
        try {
            // Any status other than 200 reaches neither callback method.
            if (i == 200) {
                // The body is expected to look like {"value":{"url":...}}. A missing value object
                // or url throws JSONException, which is reported through onFailure.
                String url = new JSONObject(s).getJSONObject("value").getString("url");
                callback.onSuccess(url);
            }
        } catch (JSONException e) {
            TimedInfo error = LoginErrorParser.getInstance().parseError(s, e, context);
            callback.onFailure(e, error);
        }
    }
}
