/*
 * Network-check callback for the first message load: a service problem shows tip 3 and no network
 * shows tip 2 on the message screen.
 */
package com.lanmeto.anyshare.zfive.setting.ui;

import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;

class NetworkErrorCallback implements NetworkCheckUtils.NetworkCallback {
    final Five_ShareMessageActivity activity;

    NetworkErrorCallback(Five_ShareMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceUnavailable() {
        activity.showTip(3);
    }

    @Override
    public void onNoNetwork() {
        activity.showTip(2);
    }
}
