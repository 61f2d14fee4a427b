/*
 * Handles a failed network check before loadFolder's entry request. Instead of requesting entries,
 * both cases read the cached tree through loadCache, with a message that matches the failure.
 */
package com.lanmeto.anyshare.destparent.presenter;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.NetworkCheckUtils;

class NoNetworkCallback implements NetworkCheckUtils.NetworkCallback {
    final FolderBrowser owner;
    final String dirId;

    NoNetworkCallback(FolderBrowser browser, String dirId) {
        this.owner = browser;
        this.dirId = dirId;
    }

    @Override
    public void onConnectionUnavailable() {
        // dirId is null for the top-level load, which routes cache errors to notifyError.
        this.owner.loadCache(this.owner.context.getResources().getString(R.string.login_config_nonetwork), this.dirId);
    }

    @Override
    public void onServiceNotConnected() {
        this.owner.loadCache(this.owner.context.getResources().getString(R.string.login_config_server_notvalid), this.dirId);
    }
}
