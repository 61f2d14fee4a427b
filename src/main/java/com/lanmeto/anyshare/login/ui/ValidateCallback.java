/*
 * Applies OAuth info from an OAuth check to UserLoginFragment. onAuth1Info and onServiceInfo
 * behave the same: enabled info is stored with isJingZhiValidate set to true and the switch-login
 * view is shown, while null or disabled info clears oauthInfo. An auth1 error falls back to
 * fetchOAuthInfo with "auth", and a service error clears the state.
 */
package com.lanmeto.anyshare.login.ui;

import android.view.View;

import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.bean.login.OAuthInfo;
import com.example.asacpubliclibrary.client.LoginClient;

class ValidateCallback implements LoginClient.OAuthListener {
        final UserLoginFragment fragment;

        ValidateCallback(UserLoginFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onAuth1Info(OAuthInfo authInfo) {
            if (authInfo != null && authInfo.mIsenabled) {
                this.fragment.oauthInfo = authInfo;
                this.fragment.oauthInfo.isJingZhiValidate = true;
                this.fragment.switchLoginView.setVisibility(View.VISIBLE);
            } else {
                this.fragment.oauthInfo = null;
                // INVISIBLE keeps the view's layout space, unlike the GONE that OAuthInfoListener
                // uses.
                this.fragment.switchLoginView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onServiceInfo(OAuthInfo authInfo) {
            if (authInfo != null && authInfo.mIsenabled) {
                this.fragment.oauthInfo = authInfo;
                this.fragment.oauthInfo.isJingZhiValidate = true;
                this.fragment.switchLoginView.setVisibility(View.VISIBLE);
            } else {
                this.fragment.oauthInfo = null;
                this.fragment.switchLoginView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onAuth1Error(TimedInfo timedInfo) {
            this.fragment.loginClient.fetchOAuthInfo(this.fragment.context, "auth");
        }

        @Override
        public void onServiceError(TimedInfo timedInfo) {
            this.fragment.oauthInfo = null;
            this.fragment.switchLoginView.setVisibility(View.INVISIBLE);
        }
    }
