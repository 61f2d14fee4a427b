/*
 * Used for the first message load: when the network check fails, shows empty state 3 if the
 * service cannot be reached and 2 if there is no connection.
 */
package com.lanmeto.anyshare.setting.ui;

import com.lanmeto.anyshare.util.NetworkCheckUtils;

class ShareMessageSelectCallback implements NetworkCheckUtils.NetworkCallback {
    final ShareMessageActivity activity;

    ShareMessageSelectCallback(ShareMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceNotConnected() {
        activity.showEmptyState(3);
    }

    @Override
    public void onConnectionUnavailable() {
        activity.showEmptyState(2);
    }
}
