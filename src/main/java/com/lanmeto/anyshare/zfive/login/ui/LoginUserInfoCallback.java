/*
 * Continues login once user info arrives for a given auth result. It fetches config every time,
 * then either starts second authentication through SecondAuthCallback or goes straight to the
 * fragment's terms check and login. SecondAuthCallback keeps a reference back to this object to
 * reach the fragment and the auth info. An error re-enables login and shows the error text.
 */
package com.lanmeto.anyshare.zfive.login.ui;

import android.util.Log;

import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.example.asacpubliclibrary.zfive.bean.login.Five_AuthInfoNew;
import com.example.asacpubliclibrary.zfive.bean.login.Five_UserInfo;
import com.example.asacpubliclibrary.zfive.client.LoginClient;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

class LoginUserInfoCallback implements LoginClient.UserInfoCallback {
    final Five_UserLoginFragment fragment;
    final Five_AuthInfoNew authInfo;

    LoginUserInfoCallback(Five_UserLoginFragment fragment, Five_AuthInfoNew authInfo) {
        this.fragment = fragment;
        this.authInfo = authInfo;
    }

    @Override
    public void onUserInfo(Five_UserInfo userInfo) {
        // This fetch runs on every successful user-info result, before the second-auth decision
        // and regardless of its outcome.
        fragment.authClient.fetchConfig(fragment.context);
        Log.i("Five_UserLoginFragment", "是否需要二次认证 " + userInfo.needsecondauth);
        if (userInfo.needsecondauth) {
            if (NetworkCheckUtils.checkConnection(fragment.context)) {
                // The logged config fetch reports to SecondAuthCallback, which carries userInfo so
                // login can be completed after the second step.
                fragment.authClient.fetchConfigWithLog(fragment.context, new SecondAuthCallback(this, userInfo));
            } else {
                // Without a network, second authentication cannot start. Login is re-enabled, and
                // the stored user id and token are cleared to empty so no half-finished session
                // remains.
                fragment.setLoginEnabled(true);
                PreferenceUtil.setUserId(fragment.context, "");
                PreferenceUtil.setToken(fragment.context, "");
            }
        } else {
            // No second authentication is needed, so the user info and the auth info go straight
            // to the terms check.
            Five_UserLoginFragment.checkTermsAndLogin(fragment, userInfo, authInfo);
        }
    }

    @Override
    public void onError(Exception e, String exceptionString) {
        fragment.setLoginEnabled(true);
        ToastUtils.showToastText(fragment.context, exceptionString);
    }
}
