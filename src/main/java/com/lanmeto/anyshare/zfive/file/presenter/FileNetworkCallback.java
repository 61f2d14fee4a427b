/*
 * Network-check callback for a file list load: when there is no network or the service is
 * unavailable, it shows the presenter's document list for path with the matching message.
 */
package com.lanmeto.anyshare.zfive.file.presenter;

import com.lanmeto.anyshare.R;

class FileNetworkCallback implements com.lanmeto.anyshare.zfive.util.NetworkCheckUtils.NetworkCallback {
    final Five_CloudFileOperatePresenter presenter;
    final String path;

    FileNetworkCallback(Five_CloudFileOperatePresenter presenter, String path) {
        this.presenter = presenter;
        this.path = path;
    }

    @Override
    public void onNoNetwork() {
        this.presenter.showDocumentList(this.path, this.presenter.context.getResources().getString(R.string.login_config_nonetwork));
    }

    @Override
    public void onServiceUnavailable() {
        this.presenter.showDocumentList(this.path, this.presenter.context.getResources().getString(R.string.login_config_server_notvalid));
    }
}
