/*
 * Continues a deep-link login: once the config token arrives, it logs in through the activity's
 * loginClient with the collected link parameters and device info.
 */
package com.lanmeto.anyshare;

import com.example.asacpubliclibrary.client.LoginClient;

import org.json.JSONObject;

class ParamsLoginCallback implements LoginClient.ConfigCallback {
    final AppStartActivity activity;
    final JSONObject params;

    ParamsLoginCallback(AppStartActivity activity, JSONObject params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onConfigTokenSuccess(String s) {
        activity.loginClient.loginByThirdParty(activity.context, s, params, activity.buildDeviceInfo(), new ParamsLoginResultCallback(this));
    }

    /**
     * On failure it routes with whatever session is already stored.
     */
    @Override
    public void onConfigTokenFailure(String s) {
        activity.routeByLoginState();
    }
}
