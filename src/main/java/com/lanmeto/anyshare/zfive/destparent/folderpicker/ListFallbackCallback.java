/*
 * Network-check callback for the top-level load. When there is no network or the service is
 * unavailable, it rebuilds the tree from the entry cache with the matching message. path is the
 * level buildTree should redraw, and null means the top level.
 */
package com.lanmeto.anyshare.zfive.destparent.folderpicker;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;

class ListFallbackCallback implements NetworkCheckUtils.NetworkCallback {
    final DestPathPresenter presenter;
    final String path;

    ListFallbackCallback(DestPathPresenter presenter, String path) {
        this.presenter = presenter;
        this.path = path;
    }

    @Override
    public void onNoNetwork() {
        String unAvailable = presenter.context.getResources().getString(R.string.login_config_nonetwork);
        presenter.loadFromCache(unAvailable, path);
    }

    @Override
    public void onServiceUnavailable() {
        String unAvailable = presenter.context.getResources().getString(R.string.login_config_server_notvalid);
        presenter.loadFromCache(unAvailable, path);
    }
}
