/*
 * Network-check callback used by EntryDocListCallback.onFailure: when there is no network or the
 * service is unavailable, it loads the cached folder at the parent's path with the matching
 * message.
 */
package com.lanmeto.anyshare.zfive.file.presenter;

import com.lanmeto.anyshare.R;

class EntryDocNetworkCallback implements com.lanmeto.anyshare.zfive.util.NetworkCheckUtils.NetworkCallback {
    final EntryDocListCallback parent;

    EntryDocNetworkCallback(EntryDocListCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onNoNetwork() {
        this.parent.presenter.loadCachedFolder(this.parent.presenter.context.getResources().getString(R.string.login_config_nonetwork), this.parent.path);
    }

    @Override
    public void onServiceUnavailable() {
        this.parent.presenter.loadCachedFolder(this.parent.presenter.context.getResources().getString(R.string.login_config_server_notvalid), this.parent.path);
    }
}
