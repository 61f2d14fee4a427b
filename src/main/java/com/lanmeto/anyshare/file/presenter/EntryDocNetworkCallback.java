package com.lanmeto.anyshare.file.presenter;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.NetworkCheckUtils;

/**
 * Network-check callback for EntryDocListCallback. Each case loads the cached listing for the same
 * parentPath with a message matching the failed check.
 */
class EntryDocNetworkCallback implements NetworkCheckUtils.NetworkCallback {
    final EntryDocListCallback fileListCallback;

    EntryDocNetworkCallback(EntryDocListCallback fileListCallback) {
        this.fileListCallback = fileListCallback;
    }

    @Override
    public void onConnectionUnavailable() {
        fileListCallback.presenter.loadFromDbCache(fileListCallback.presenter.context.getResources().getString(R.string.login_config_nonetwork), fileListCallback.parentPath);
    }

    @Override
    public void onServiceNotConnected() {
        fileListCallback.presenter.loadFromDbCache(fileListCallback.presenter.context.getResources().getString(R.string.login_config_server_notvalid), fileListCallback.parentPath);
    }
}
