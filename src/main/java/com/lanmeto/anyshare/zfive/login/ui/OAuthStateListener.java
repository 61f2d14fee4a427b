/*
 * Updates the login fragment's third-party auth state from the results of an auth request. The two
 * success callbacks store enabled info and show the switch button. Missing or disabled info, and
 * the other-error callback, clear the info and make the button INVISIBLE rather than GONE. An auth
 * error requests the info again from the auth client instead of changing state.
 */
package com.lanmeto.anyshare.zfive.login.ui;

import android.view.View;

import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.bean.login.Five_OAuthInfo;
import com.example.asacpubliclibrary.zfive.client.LoginClient;

class OAuthStateListener implements LoginClient.OAuthListener {
    final Five_UserLoginFragment fragment;

    OAuthStateListener(Five_UserLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAuthSuccess(Five_OAuthInfo oAuthInfo) {
        if (oAuthInfo == null || !oAuthInfo.mIsenabled) {
            this.fragment.oauthInfo = null;
            this.fragment.switchLoginButton.setVisibility(View.INVISIBLE);
            return;
        }
        this.fragment.oauthInfo = oAuthInfo;
        // Info stored here is marked validated, whereas OAuthListener stores info marked not
        // validated.
        this.fragment.oauthInfo.isJingZhiValidate = true;
        this.fragment.switchLoginButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onOtherSuccess(Five_OAuthInfo oAuthInfo) {
        if (oAuthInfo == null || !oAuthInfo.mIsenabled) {
            this.fragment.oauthInfo = null;
            this.fragment.switchLoginButton.setVisibility(View.INVISIBLE);
            return;
        }
        this.fragment.oauthInfo = oAuthInfo;
        this.fragment.oauthInfo.isJingZhiValidate = true;
        this.fragment.switchLoginButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAuthError(FileDetail fileDetail) {
        // No state changes here, so the button and stored info keep their current values while the
        // info is requested again with the key "auth".
        this.fragment.authClient.getOAuthInfo(this.fragment.context, "auth");
    }

    @Override
    public void onOtherError(FileDetail fileDetail) {
        this.fragment.oauthInfo = null;
        this.fragment.switchLoginButton.setVisibility(View.INVISIBLE);
    }

}
