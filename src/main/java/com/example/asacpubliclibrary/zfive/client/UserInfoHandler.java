/*
 * Maps a user-info reply onto Five_UserInfo with Gson and hands it to a UserInfoCallback.
 */
package com.example.asacpubliclibrary.zfive.client;

import com.example.asacpubliclibrary.zfive.bean.login.Five_UserInfo;
import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

class UserInfoHandler extends TextHttpResponseHandler {
    final LoginClient.UserInfoCallback callback;
    final LoginClient client;

    UserInfoHandler(LoginClient loginClient, LoginClient.UserInfoCallback callback) {
        super();
        this.client = loginClient;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        if (statusCode == 200) {
            // Only status 200 is handled, with the body mapped directly onto the class; other
            // success statuses call nothing.
            this.callback.onUserInfo(new Gson().fromJson(responseString, Five_UserInfo.class));
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // Every failure reports the same fixed message with a null exception, whatever the cause.
        this.callback.onError(null, "登录失败，获取用户信息失败");
    }
}
