/*
 * Handles a failed network check in loadFolderRemote. Instead of the cached entry tree, both cases
 * show the folder's rows from the local database through loadLocal, with a message naming the
 * failure.
 */
package com.lanmeto.anyshare.destparent.presenter;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.NetworkCheckUtils;

class RetryCallback implements NetworkCheckUtils.NetworkCallback {
    final FolderBrowser owner;
    final String docId;

    RetryCallback(FolderBrowser parent, String doc) {
        this.owner = parent;
        this.docId = doc;
    }

    @Override
    public void onConnectionUnavailable() {
        this.owner.loadLocal(docId, this.owner.context.getResources().getString(R.string.login_config_nonetwork));
    }

    @Override
    public void onServiceNotConnected() {
        this.owner.loadLocal(docId, this.owner.context.getResources().getString(R.string.login_config_server_notvalid));
    }

}
