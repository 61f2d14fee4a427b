/*
 * Converts the reply to a verification request into a Five_AuthInfoNew for an AuthInfoCallback, or
 * into an error message.
 */
package com.example.asacpubliclibrary.zfive.client;

import com.example.asacpubliclibrary.zfive.bean.login.Five_AuthInfoNew;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;

class LoginVerifyInfoHandler extends TextHttpResponseHandler {
    final LoginClient.AuthInfoCallback callback;
    final LoginClient client;

    LoginVerifyInfoHandler(LoginClient loginClient, LoginClient.AuthInfoCallback callback) {
        super();
        this.client = loginClient;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // The callback is called only when the status is exactly 200; any other success status is
        // dropped silently.
        if (statusCode == 200) {
            try {
                this.callback.onAuthInfo(new Five_AuthInfoNew(responseString));
            } catch (JSONException e) {
                // A parse failure passes the JSONException along with the generic failure message.
                this.callback.onError(e, "登录失败，验证信息失败");
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // The server's body takes priority. With no body, the throwable's text decides between the
        // timeout message and the generic one, and no exception object is forwarded.
        if (responseString != null) {
            this.callback.onError(null, responseString);
        } else if (throwable.toString().contains("timed out")) {
            this.callback.onError(null, "登录失败，您的请求已超时");
        } else {
            this.callback.onError(null, "登录失败，验证信息失败");
        }
    }
}
