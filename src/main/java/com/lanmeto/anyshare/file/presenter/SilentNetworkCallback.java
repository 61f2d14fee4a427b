/*
 * Network check callback whose two failure handlers do nothing, so a failed check that uses it
 * gives no message and no view change from here.
 */
package com.lanmeto.anyshare.file.presenter;

import com.lanmeto.anyshare.util.NetworkCheckUtils;

class SilentNetworkCallback implements NetworkCheckUtils.NetworkCallback {

    final CloudFileOperatePresenter presenter;


    SilentNetworkCallback(CloudFileOperatePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onServiceNotConnected() {
    }

    @Override
    public void onConnectionUnavailable() {
    }
}
