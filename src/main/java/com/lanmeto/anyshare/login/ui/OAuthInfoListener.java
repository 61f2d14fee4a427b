/*
 * Applies the OAuth config to UserLoginFragment. An enabled config whose server is "wisedu" or
 * "wisedu_sync" starts requestAuth at once. Any other enabled config shows the switch-login view
 * and is stored. A null, disabled or failed config hides the view with GONE and clears oauthInfo.
 */
package com.lanmeto.anyshare.login.ui;

import android.view.View;

import com.example.asacpubliclibrary.bean.login.OAuthInfo;
import com.example.asacpubliclibrary.client.LoginClient;

class OAuthInfoListener implements LoginClient.OAuthConfigCallback {
        final UserLoginFragment fragment;

        OAuthInfoListener(UserLoginFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onOAuthConfigLoaded(OAuthInfo authInfo) {
            if (authInfo != null && authInfo.mIsenabled) {
                if ("wisedu".equals(authInfo.mAuthserver)
                        || "wisedu_sync".equals(authInfo.mAuthserver)) {
                    this.fragment.requestAuth();
                } else {
                    this.fragment.switchLoginView.setVisibility(View.VISIBLE);
                    this.fragment.oauthInfo = authInfo;
                    // ValidateCallback sets this flag to true for the configs it stores, so the
                    // flag records which path produced oauthInfo.
                    this.fragment.oauthInfo.isJingZhiValidate = false;
                }
            } else {
                this.fragment.switchLoginView.setVisibility(View.GONE);
                this.fragment.oauthInfo = null;
            }
        }

        @Override
        public void onOAuthConfigFailed(String errorMsg) {
            this.fragment.switchLoginView.setVisibility(View.GONE);
            this.fragment.oauthInfo = null;
        }
    }
