/*
 * Handles a swipe-to-refresh by hiding the spinner at once and reloading only if the network and
 * service check passes; a failed check just ends the gesture.
 */
package com.lanmeto.anyshare.file.ui;

import android.support.v4.widget.SwipeRefreshLayout;

import com.lanmeto.anyshare.util.NetworkCheckUtils;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final FileFragment fragment;

    RefreshListener(FileFragment fileFragment) {
        this.fragment = fileFragment;
    }

    @Override
    public void onRefresh() {
        fragment.refreshLayout.setRefreshing(false);
        if (NetworkCheckUtils.checkNetworkAndService(fragment.context)) {
            fragment.reload();
        }
    }
}
