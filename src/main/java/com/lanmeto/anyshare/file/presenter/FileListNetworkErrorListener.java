/*
 * Network-check callback for FileListLoadCallback. For the same parentPath, a missing connection
 * loads cached children with the no-network message, and an unreachable service loads them with
 * the server-not-valid message.
 */
package com.lanmeto.anyshare.file.presenter;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.NetworkCheckUtils;

class FileListNetworkErrorListener implements NetworkCheckUtils.NetworkCallback {
    final FileListLoadCallback listCallback;

    FileListNetworkErrorListener(FileListLoadCallback listCallback) {
        this.listCallback = listCallback;
    }

    @Override
    public void onConnectionUnavailable() {
        listCallback.presenter.loadCachedChildren( listCallback.parentPath, listCallback.presenter.context.getResources().getString(R.string.login_config_nonetwork));
    }

    @Override
    public void onServiceNotConnected() {
        listCallback.presenter.loadCachedChildren( listCallback.parentPath, listCallback.presenter.context.getResources().getString(R.string.login_config_server_notvalid));
    }
}
