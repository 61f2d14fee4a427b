/*
 * Ends the deep-link login. A success stores the returned user id and token id before routing, so
 * routeByLoginState finds a session.
 */
package com.lanmeto.anyshare;

import com.example.asacpubliclibrary.bean.login.AuthInfoNew;
import com.example.asacpubliclibrary.client.LoginClient;
import com.example.asacpubliclibrary.utils.AppPreferences;

class ParamsLoginResultCallback implements LoginClient.AuthCallback {
    final ParamsLoginCallback parent;

    ParamsLoginResultCallback(ParamsLoginCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onLoginSuccess(AuthInfoNew authInfo) {
        AppPreferences.setUserId(parent.activity.context, authInfo.mUserid);
        AppPreferences.setTokenId(parent.activity.context, authInfo.mTokenid);
        parent.activity.routeByLoginState();
    }

    /**
     * A failure routes with the earlier values, which may have been cleared because the link named
     * another server.
     */
    @Override
    public void onLoginFailed(Exception e, String s) {
        parent.activity.routeByLoginState();
    }
}
