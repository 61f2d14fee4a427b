/*
 * Receives the user-info result for AscLoginActivity: a loaded UserInfo goes to the activity's
 * saveUserInfo, and a failure shows the raw response string as a toast, with no retry or state
 * reset.
 */
package com.lanmeto.anyshare.login.ui;

import com.lanmeto.anyshare.util.ToastHelper;
import com.example.asacpubliclibrary.bean.login.UserInfo;
import com.example.asacpubliclibrary.client.LoginClient;

class AscLoginCallback implements LoginClient.UserInfoCallback {
        final AscLoginActivity activity;

        AscLoginCallback(AscLoginActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onUserInfoLoaded(UserInfo userInfo) {
            activity.saveUserInfo(userInfo);
        }

        @Override
        public void onUserInfoFailed(Exception ex, String responseString) {
            ToastHelper.showToastText(activity.context, responseString);
        }
    }
