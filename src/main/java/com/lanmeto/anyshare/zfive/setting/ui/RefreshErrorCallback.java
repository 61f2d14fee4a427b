/*
 * Network-check callback for pull-to-refresh: ends the list's refresh state, then either toasts
 * the failure while messages are shown or replaces an empty list with a tip.
 */
package com.lanmeto.anyshare.zfive.setting.ui;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ToastUtils;

class RefreshErrorCallback implements NetworkCheckUtils.NetworkCallback {
    final MessageRefreshListener owner;

    RefreshErrorCallback(MessageRefreshListener owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceUnavailable() {
        //连接错误
        owner.activity.messageListView.onLoadComplete();
        // With messages on screen, a toast keeps them visible; with none, tip 3 fills the view,
        // the same split showError makes.
        if (owner.activity.messages.size() > 0) {
            ToastUtils.showToastRes(owner.activity.context, R.string.login_config_server_notvalid);
        } else {
            owner.activity.showTip(3);
        }
    }

    @Override
    public void onNoNetwork() {
        //无网络连接
        owner.activity.messageListView.onLoadComplete();
        // Same split for no network: a toast over an existing list, or tip 2 on an empty one.
        if (owner.activity.messages.size() > 0) {
            ToastUtils.showToastRes(owner.activity.context, R.string.network_connect_failure);
        } else {
            owner.activity.showTip(2);
        }
    }
}
