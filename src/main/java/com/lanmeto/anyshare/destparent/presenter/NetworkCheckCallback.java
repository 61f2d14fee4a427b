/*
 * Handles a failed network check inside FolderListCallback. Both cases load the cached entry tree
 * for the same directory and differ only in the message shown when no cache exists.
 */
package com.lanmeto.anyshare.destparent.presenter;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.NetworkCheckUtils;

class NetworkCheckCallback implements NetworkCheckUtils.NetworkCallback {
    final FolderListCallback parent;

    NetworkCheckCallback(FolderListCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onServiceNotConnected() {
        this.parent.owner.loadCache(this.parent.owner.context.getResources().getString(R.string.login_config_server_notvalid), this.parent.dirId);
    }

    @Override
    public void onConnectionUnavailable() {
        this.parent.owner.loadCache(this.parent.owner.context.getResources().getString(R.string.toast_check_net_first), this.parent.dirId);
    }
}
