/*
 * Network-check callback for a failed top-level request. It falls back to the entry cache through
 * loadFromCache, passing the server-unavailable or check-network text and the path held by the
 * failed ListResultCallback.
 */
package com.lanmeto.anyshare.zfive.destparent.folderpicker;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;

class NetErrorCallback implements NetworkCheckUtils.NetworkCallback {
    final ListResultCallback parent;

    NetErrorCallback(ListResultCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onServiceUnavailable() {
        String unAvailable = parent.presenter.context.getResources().getString(R.string.login_config_server_notvalid);
        parent.presenter.loadFromCache(unAvailable, parent.path);
    }

    @Override
    public void onNoNetwork() {
        parent.presenter.loadFromCache(parent.presenter.context.getResources()
                .getString(R.string.toast_check_net_first), parent.path);
    }
}
