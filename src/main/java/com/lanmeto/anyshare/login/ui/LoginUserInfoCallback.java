/*
 * Continues a login once user info arrives for UserLoginFragment, keeping the AuthInfoNew from the
 * earlier step. It always requests the config first. If the user needs no second authentication,
 * it finishes through handleUserInfo. If a second authentication is needed, it fetches the
 * logged-in config with a VerificationCodeCallback, which may show the verification-code dialog.
 */
package com.lanmeto.anyshare.login.ui;

import android.util.Log;

import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.ToastHelper;
import com.example.asacpubliclibrary.bean.login.AuthInfoNew;
import com.example.asacpubliclibrary.bean.login.UserInfo;
import com.example.asacpubliclibrary.client.LoginClient;
import com.example.asacpubliclibrary.utils.AppPreferences;

class LoginUserInfoCallback implements LoginClient.UserInfoCallback {
        final UserLoginFragment fragment;
        final AuthInfoNew authInfo;

        LoginUserInfoCallback(UserLoginFragment fragment, AuthInfoNew auth) {
            this.fragment = fragment;
            this.authInfo = auth;
        }

        @Override
        public void onUserInfoLoaded(UserInfo userInfo) {
            this.fragment.loginClient.fetchConfig(this.fragment.context);
            Log.i("UserLoginFragment", "是否需要二次认证 " + userInfo.needsecondauth);

            // When the network check fails, the second step cannot start, so the login is undone:
            // the button is re-enabled and the stored user id and token id are cleared.
            if (userInfo.needsecondauth) {
                if (NetworkCheckUtils.checkNetworkAndService(this.fragment.context)) {
                    this.fragment.loginClient.fetchConfigLogged(
                        this.fragment.context,
                        new VerificationCodeCallback(this, userInfo)
                    );
                } else {
                    this.fragment.setLoginButtonState(true);
                    AppPreferences.setUserId(this.fragment.context, "");
                    AppPreferences.setTokenId(this.fragment.context, "");
                }
            } else {
                this.fragment.handleUserInfo(userInfo, this.authInfo);
            }
        }

        @Override
        public void onUserInfoFailed(Exception ex, String responseString) {
            this.fragment.setLoginButtonState(true);
            ToastHelper.showToastText(this.fragment.context, responseString);
        }
    }
