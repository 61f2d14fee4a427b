/*
 * Handles a failed network check during pull-to-refresh. It stops the refresh spinner, then either
 * toasts the error if messages are already shown or shows the matching empty state, 3 for an
 * unreachable service and 2 for no connection.
 */
package com.lanmeto.anyshare.setting.ui;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.ToastHelper;

class ShareRefreshCallback implements NetworkCheckUtils.NetworkCallback {
    final ShareRefreshListener listener;

    ShareRefreshCallback( ShareRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void onServiceNotConnected() {
        listener.activity.messageListView.onRefreshAndLoadComplete();
        if (listener.activity.messages.size() > 0) {
            ToastHelper.showToast(listener.activity.context, R.string.login_config_server_notvalid);
            // Returning here keeps the current list on screen instead of replacing it with the
            // tip.
            return;
        }
        listener.activity.showEmptyState(3);
    }

    @Override
    public void onConnectionUnavailable() {
        listener.activity.messageListView.onRefreshAndLoadComplete();
        if (listener.activity.messages.size() > 0) {
            ToastHelper.showToast(listener.activity.context, R.string.network_connect_failure);
            return;
        }
        listener.activity.showEmptyState(2);
    }
}
