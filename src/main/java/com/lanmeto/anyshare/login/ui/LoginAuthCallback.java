/*
 * Picks the step after authentication once the terms-of-use configuration request answers. A true
 * hasAgreed flag opens UserAgreementActivity for a result, passing the terms text, user id and
 * token id. A false flag goes straight to onLoginSuccess with the stored user and auth info, and
 * so does a failed request.
 */
package com.lanmeto.anyshare.login.ui;

import android.content.Intent;

import com.example.asacpubliclibrary.bean.login.AuthInfoNew;
import com.example.asacpubliclibrary.bean.login.UserInfo;
import com.example.asacpubliclibrary.client.LoginClient;

class LoginAuthCallback implements LoginClient.OemConfigCallback {

    final UserLoginFragment fragment;
    final AuthInfoNew authInfo;
    final UserInfo userInfo;

    LoginAuthCallback(UserLoginFragment fragment, AuthInfoNew authInfo, UserInfo userInfo) {
        this.fragment = fragment;
        this.authInfo = authInfo;
        this.userInfo = userInfo;
    }

    @Override
    public void onOemConfigLoaded(String termOfUse, boolean hasAgreed) {
        if (hasAgreed) {
            Intent intent = new Intent(fragment.activity, UserAgreementActivity.class);
            intent.putExtra("agreementText", termOfUse);
            intent.putExtra("userid", authInfo.mUserid);
            intent.putExtra("tokenid", authInfo.mTokenid);
            // The activity's result comes back to the fragment under request code 2.
            fragment.startActivityForResult(intent, 2);
        } else {
            fragment.onLoginSuccess(userInfo, authInfo);
        }
    }

    @Override
    public void onOemConfigFailed() {
        fragment.onLoginSuccess(userInfo, authInfo);
    }
}
