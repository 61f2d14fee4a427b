/*
 * Network-check callback bound to a presenter and a folder path. With no connection it loads that
 * folder's cached children with the no-network message, and with the service unreachable it loads
 * them with the server-not-valid message.
 */
package com.lanmeto.anyshare.file.presenter;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.NetworkCheckUtils;

class NetworkErrorNotifier implements NetworkCheckUtils.NetworkCallback {
    final CloudFileOperatePresenter presenter;
    final String parentPath;

    NetworkErrorNotifier(CloudFileOperatePresenter presenter, String parentPath) {
        this.presenter = presenter;
        this.parentPath = parentPath;
    }

    @Override
    public void onConnectionUnavailable() {
        presenter.loadCachedChildren( parentPath, presenter.context.getResources().getString(R.string.login_config_nonetwork));
    }

    @Override
    public void onServiceNotConnected() {
        presenter.loadCachedChildren( parentPath, presenter.context.getResources().getString(R.string.login_config_server_notvalid));
    }
}
