/*
 * Parses a JSON reply and takes the id from its thirdauth object, passing it to onLoginSuccess.
 * When the body lacks that object or id, null is passed instead. A failure passes the reply body
 * to onLoginFailure, or a fixed timeout message when there is no body. The callback is used
 * without a null check, so it must be set.
 */
package com.example.asacpubliclibrary.zfive.client;

import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ThirdAuthIdHandler extends TextHttpResponseHandler {
    final LoginClient.LoginStatusCallback callback;
    final LoginClient client;

    ThirdAuthIdHandler(LoginClient loginClient, LoginClient.LoginStatusCallback callback) {
        super();
        this.client = loginClient;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // A success with any other status code calls neither callback method.
        if (statusCode == 200) {
            try {
                Log.i("Five_LoginClient", "getconfig  " + responseString);
                String thirdauthid = new JSONObject(responseString).getJSONObject("thirdauth").getString("id");
                this.callback.onLoginSuccess(thirdauthid);
                Log.i("Five_LoginClient", "id  " + thirdauthid);
            } catch (JSONException e) {
                this.callback.onLoginSuccess(null);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        String onfail = "登录失败，您的请求已超时";
        Log.i("Five_LoginClient", " " + throwable.getMessage() + "   " + responseString);
        if (responseString != null) {
            this.callback.onLoginFailure(responseString.toString());
        } else {
            this.callback.onLoginFailure(onfail);
        }
    }
}
