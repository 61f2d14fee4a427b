/*
 * Handles the swipe-to-refresh gesture by hiding the spinner at once, then reloading from the
 * server only when the network connection check passes; otherwise the gesture does nothing
 * further.
 */
package com.lanmeto.anyshare.zfive.file.ui;

import android.support.v4.widget.SwipeRefreshLayout;

import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;

/**
 * FileFragment 的 SwipeRefreshLayout 刷新监听器。
 */
class FileFragmentRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final Five_FileFragment fragment;

    FileFragmentRefreshListener(Five_FileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.swipeRefreshLayout.setRefreshing(false);
        if (NetworkCheckUtils.checkConnection(fragment.context))
            fragment.reloadFromServer();
    }
}
