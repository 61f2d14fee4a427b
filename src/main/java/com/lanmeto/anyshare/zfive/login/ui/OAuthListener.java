/*
 * Applies the third-party auth settings returned by the login client to the login fragment's
 * switch button and stored auth info.
 */
package com.lanmeto.anyshare.zfive.login.ui;

import android.view.View;

import com.example.asacpubliclibrary.zfive.bean.login.Five_OAuthInfo;
import com.example.asacpubliclibrary.zfive.client.LoginClient;

class OAuthListener implements LoginClient.ThirdAuthCallback {
    final Five_UserLoginFragment fragment;

    OAuthListener(Five_UserLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onThirdAuthInfo(Five_OAuthInfo oAuthInfo) {
        // Missing or disabled info hides the switch button and clears the stored info. An enabled
        // server whose name is neither of the two wisedu names shows the button and stores the
        // info marked not validated. Either wisedu name starts third-party auth at once, leaving
        // the button and stored info untouched.
        if (oAuthInfo == null || !oAuthInfo.mIsenabled) {
            this.fragment.switchLoginButton.setVisibility(View.GONE);
            this.fragment.oauthInfo = null;
        } else if (!"wisedu".equals(oAuthInfo.mAuthserver) && !"wisedu_sync".equals(oAuthInfo.mAuthserver)) {
            this.fragment.switchLoginButton.setVisibility(View.VISIBLE);
            this.fragment.oauthInfo = oAuthInfo;
            this.fragment.oauthInfo.isJingZhiValidate = false;
        } else {
            this.fragment.startThirdAuth();
        }
    }

    @Override
    public void onThirdAuthError(String str) {
        // An error is handled exactly like disabled info: the button is hidden and the stored info
        // is cleared.
        this.fragment.switchLoginButton.setVisibility(View.GONE);
        this.fragment.oauthInfo = null;
    }

}
