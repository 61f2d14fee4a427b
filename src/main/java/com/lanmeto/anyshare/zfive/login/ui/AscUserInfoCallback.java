/*
 * Receives the result of a user-info request for the login activity. A successful result goes on
 * to the activity's onLoginSuccess. A failure only shows its error text as a toast, and the
 * activity stays as it is.
 */
package com.lanmeto.anyshare.zfive.login.ui;

import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.example.asacpubliclibrary.zfive.bean.login.Five_UserInfo;
import com.example.asacpubliclibrary.zfive.client.LoginClient;

class AscUserInfoCallback implements LoginClient.UserInfoCallback {
    final Five_AscLoginActivity activity;

    AscUserInfoCallback(Five_AscLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserInfo(Five_UserInfo userInfo) {
        activity.onLoginSuccess(userInfo);
    }

    @Override
    public void onError(Exception e, String exceptionString) {
        ToastUtils.showToastText(activity.context, exceptionString);
    }
}
