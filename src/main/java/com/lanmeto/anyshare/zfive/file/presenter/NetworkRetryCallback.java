/*
 * Retries a folder listing once when a network check reports no network or an unavailable server,
 * and otherwise falls back to cached contents. The presenter's shared reloadFlag limits the retry.
 * The first failure sets the flag and calls refreshList, and a failure while the flag is set loads
 * the cached folder and clears the flag. Both handlers follow the same rule and differ only in the
 * message passed along.
 */
package com.lanmeto.anyshare.zfive.file.presenter;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;

class NetworkRetryCallback implements NetworkCheckUtils.NetworkCallback{

    final Five_CloudFileOperatePresenter presenter;
    final String folderPath;
    final String folderName;
    final String title;

    NetworkRetryCallback(final Five_CloudFileOperatePresenter presenter,
                         final String folderPath, final String folderName,
                         final String title){
        this.presenter = presenter;
        this.folderPath = folderPath;
        this.folderName = folderName;
        this.title = title;
    }

    @Override
    public void onNoNetwork() {
        // Trace: flag false with a top item gives one refreshList and sets the flag to true. If
        // this callback fires again while the flag is true, control takes the cache branch and
        // resets the flag to false. With no top item, control always takes the cache branch.
        if (presenter.getTopItem() != null && !presenter.reloadFlag) {
            presenter.reloadFlag = true;
            presenter.refreshList(this.folderPath, this.folderName);
        } else {
            // This path clears the flag, as the server-unavailable fallback does.
            presenter.reloadFlag = false;
            // The cached folder is loaded with the no-network message and the stored title.
            presenter.loadCachedFolder(presenter.context.getResources().getString(R.string.login_config_nonetwork), this.title);
        }
    }

    @Override
    public void onServiceUnavailable() {
        // Same one-retry rule as onNoNetwork; only the fallback message differs.
        if (presenter.getTopItem() != null && !presenter.reloadFlag) {
            presenter.reloadFlag = true;
            presenter.refreshList(this.folderPath, this.folderName);
        } else {
            presenter.reloadFlag = false;
            presenter.loadCachedFolder(presenter.context.getResources().getString(R.string.login_config_server_notvalid), this.title);
        }
    }
}
