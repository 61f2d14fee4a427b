/*
 * Network-check callback for loading one folder's children. With no network or an unavailable
 * service, it shows that folder's cached children through showCachedList, with the matching
 * message shown when none are cached.
 */
package com.lanmeto.anyshare.zfive.destparent.folderpicker;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;

class RetryListCallback implements NetworkCheckUtils.NetworkCallback {
    final String docId;
    final DestPathPresenter presenter;

    RetryListCallback(DestPathPresenter presenter, String docId) {
        this.presenter = presenter;
        this.docId = docId;
    }

    @Override
    public void onNoNetwork() {
        String unAvailable = presenter.context.getResources().getString(R.string.login_config_nonetwork);
        presenter.showCachedList(docId, unAvailable);
    }

    @Override
    public void onServiceUnavailable() {
        String unAvailable = presenter.context.getResources().getString(R.string.login_config_server_notvalid);
        presenter.showCachedList(docId, unAvailable);
    }
}
