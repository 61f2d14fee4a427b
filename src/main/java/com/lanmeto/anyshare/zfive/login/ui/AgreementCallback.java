/*
 * Receives the result of the OEM configuration lookup that follows a successful sign-in. A lookup
 * that fails finishes login the same way as one that needs no agreement, so the user is never held
 * back by a configuration error. Both outcomes reuse the fragment, user info and auth info
 * captured at construction.
 */
package com.lanmeto.anyshare.zfive.login.ui;

import android.content.Intent;

import com.example.asacpubliclibrary.zfive.bean.login.Five_AuthInfoNew;
import com.example.asacpubliclibrary.zfive.bean.login.Five_UserInfo;
import com.example.asacpubliclibrary.zfive.client.LoginClient;

/**
 * Decides whether the user must accept an agreement before onLoginSuccess runs with the given user
 * and auth info.
 */
class AgreementCallback implements LoginClient.OemConfigCallback {
    final Five_UserLoginFragment fragment;
    final Five_AuthInfoNew authInfo;
    final Five_UserInfo userInfo;

    AgreementCallback(Five_UserLoginFragment fragment, Five_AuthInfoNew authInfoNew, Five_UserInfo userInfo) {
        this.fragment = fragment;
        this.authInfo = authInfoNew;
        this.userInfo = userInfo;
    }

    @Override
    public void onOemConfigLoaded(String agreementText, boolean needAgree) {
        if (needAgree) {
            Intent intent = new Intent(this.fragment.activity, Five_UserAgreementActivity.class);
            intent.putExtra("agreementText", agreementText);
            intent.putExtra("userid", this.authInfo.mUserid);
            intent.putExtra("tokenid", this.authInfo.mTokenid);
            // Login is not completed on this path. The user id and token go in the extras so the
            // agreement screen can act for this session, and the outcome returns to the fragment
            // under request code 2.
            this.fragment.startActivityForResult(intent, 2);
        } else {
            fragment.onLoginSuccess(this.userInfo, this.authInfo);
        }
    }

    @Override
    public void onOemConfigFailed() {
        fragment.onLoginSuccess(this.userInfo, this.authInfo);
    }

}
