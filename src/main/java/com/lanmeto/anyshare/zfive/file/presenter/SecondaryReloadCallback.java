/*
 * Acts the same as ReloadCallback: confirming restarts the download queue with refresh as its
 * flag, and cancelling clears presenter.downloadQueue, dropping every queued item.
 */
package com.lanmeto.anyshare.zfive.file.presenter;

import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;

class SecondaryReloadCallback implements NetworkCheckUtils.NetworkDialogCallback {
    final Five_CloudFileOperatePresenter presenter;
    final boolean refresh;

    SecondaryReloadCallback(Five_CloudFileOperatePresenter presenter, boolean refresh) {
        this.presenter = presenter;
        this.refresh = refresh;
    }

    @Override
    public void onConfirm() {
        presenter.startDownloadQueue(refresh);
    }

    @Override
    public void onCancel() {
        presenter.downloadQueue.clear();
    }
}
