/*
 * Pull-to-refresh handler for the message list: reloads messages through the presenter when the
 * network check passes.
 */
package com.lanmeto.anyshare.zfive.setting.ui;

import com.lanmeto.anyshare.zfive.customview.listview.Five_XSwipeRefreshListView;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;

class MessageRefreshListener implements Five_XSwipeRefreshListView.RefreshAndLoadListener {
    final Five_ShareMessageActivity activity;

    MessageRefreshListener(Five_ShareMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefreshRequested() {
        // On a failed check, RefreshErrorCallback ends the refresh and reports the failure, and
        // loadMessages is skipped.
        if (NetworkCheckUtils.checkNetworkWithCallback(activity.context, new RefreshErrorCallback(this))) {
            activity.messageManager.loadMessages();
        }
    }

    @Override
    public void onLoadMoreRequested() {

    }
}
