/*
 * Handles the network and service checks failing during a listing. The first time, while the
 * presenter has a current item, it retries once by refreshing the parent folder and sets
 * reloadFolder to mark that the retry is used. Otherwise it shows cached database content with a
 * matching message. The flag lives on the presenter, so it carries over between callbacks.
 */
package com.lanmeto.anyshare.file.presenter;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.NetworkCheckUtils;

/**
 * 网络或服务不可用时的重试回调
 */
class PermissionRetryCallback implements NetworkCheckUtils.NetworkCallback {
    final String parentPath;
    final String title;
    final CloudFileOperatePresenter presenter;
    final String parentName;

    PermissionRetryCallback(CloudFileOperatePresenter presenter, String parentPath, String parentName, String title) {
        this.presenter = presenter;
        this.parentPath = parentPath;
        this.parentName = parentName;
        this.title = title;
    }

    @Override
    public void onConnectionUnavailable() {
        if (presenter.getCurrentItem() != null && !presenter.reloadFolder) {
            presenter.reloadFolder = true;
            presenter.refresh(parentPath, parentName);
        } else {
            // Example trace: the first call with a current item refreshes and sets the flag. The
            // second call loads the cache and clears the flag, so a third call would retry again.
            presenter.reloadFolder = false;
            presenter.loadFromDbCache(presenter.context.getResources().getString(R.string.login_config_nonetwork), title);
        }
    }

    @Override
    public void onServiceNotConnected() {
        if (presenter.getCurrentItem() != null && !presenter.reloadFolder) {
            presenter.reloadFolder = true;
            presenter.refresh(parentPath, parentName);
        } else {
            // Unlike the connection case, the flag is not cleared here. Once a retry has been
            // used, later service failures go straight to the cache until something else resets
            // the flag.
            presenter.loadFromDbCache(presenter.context.getResources().getString(R.string.login_config_server_notvalid), title);
        }
    }
}
