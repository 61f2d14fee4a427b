/*
 * Turns a failed network check during list loading into a showDocumentList call for the owner's
 * path. It passes the login_config_nonetwork string when there is no network and the
 * login_config_server_notvalid string when the service is unavailable.
 */
package com.lanmeto.anyshare.zfive.file.presenter;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;

class LoginConfigErrorCallback implements NetworkCheckUtils.NetworkCallback {
    final FileListLoadCallback owner;

    LoginConfigErrorCallback(FileListLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onNoNetwork() {
        owner.presenter.showDocumentList(owner.path, owner.presenter.context.getResources().getString(R.string.login_config_nonetwork));
    }

    @Override
    public void onServiceUnavailable() {
        owner.presenter.showDocumentList(owner.path, owner.presenter.context.getResources().getString(R.string.login_config_server_notvalid));
    }
}
