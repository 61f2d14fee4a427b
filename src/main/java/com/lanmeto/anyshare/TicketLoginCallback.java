/*
 * Continues a login from the loginAnyShare extra: once the config token arrives, it logs in
 * through the activity's loginClient with the ticket or params object and device info.
 */
package com.lanmeto.anyshare;

import com.example.asacpubliclibrary.client.LoginClient;

import org.json.JSONObject;

class TicketLoginCallback implements LoginClient.ConfigCallback {
    final AppStartActivity activity;
    final JSONObject params;

    TicketLoginCallback(AppStartActivity activity, JSONObject params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onConfigTokenSuccess(String s) {
        activity.loginClient.loginByThirdParty(activity.context, s, params, activity.buildDeviceInfo(), new TicketLoginResultCallback(this));
    }

    /**
     * On failure it routes with whatever session is already stored.
     */
    @Override
    public void onConfigTokenFailure(String s) {
        activity.routeByLoginState();
    }
}
