/*
 * Pull-to-refresh reloads messages through the activity's presenter once the network check passes;
 * if it fails, ShareRefreshCallback updates the screen. Load-more does nothing.
 */
package com.lanmeto.anyshare.setting.ui;

import com.lanmeto.anyshare.customview.listview.XSwipeRefreshListView;
import com.lanmeto.anyshare.util.NetworkCheckUtils;

class ShareRefreshListener implements XSwipeRefreshListView.OnRefreshAndLoadmoreListener {
    final ShareMessageActivity activity;

    ShareRefreshListener( ShareMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {
        if (NetworkCheckUtils.checkNetworkAndConnect(this.activity.context, new ShareRefreshCallback(this))) {
            activity.messageManager.loadMessages();
        }
    }
}
