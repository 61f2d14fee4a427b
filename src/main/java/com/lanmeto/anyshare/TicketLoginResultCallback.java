/*
 * Ends the extra-driven login. A success stores the returned user id and token id before routing,
 * so routeByLoginState finds a session.
 */
package com.lanmeto.anyshare;

import com.example.asacpubliclibrary.bean.login.AuthInfoNew;
import com.example.asacpubliclibrary.client.LoginClient;
import com.example.asacpubliclibrary.utils.AppPreferences;

class TicketLoginResultCallback implements LoginClient.AuthCallback {
    final TicketLoginCallback parent;

    TicketLoginResultCallback(TicketLoginCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onLoginSuccess(AuthInfoNew authInfo) {
        AppPreferences.setUserId(parent.activity.context, authInfo.mUserid);
        AppPreferences.setTokenId(parent.activity.context, authInfo.mTokenid);
        parent.activity.routeByLoginState();
    }

    /**
     * A failure routes with the earlier values, which may have been cleared because the extra
     * named another server.
     */
    @Override
    public void onLoginFailed(Exception e, String s) {
        parent.activity.routeByLoginState();
    }
}
