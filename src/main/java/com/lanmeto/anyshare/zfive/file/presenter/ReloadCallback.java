/*
 * Answers a network prompt about the download queue. Confirming resumes startDownloadQueue with
 * the stored flag, and cancelling empties the queue so no queued item is fetched.
 */
package com.lanmeto.anyshare.zfive.file.presenter;

import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;

class ReloadCallback implements NetworkCheckUtils.NetworkDialogCallback {
    final Five_CloudFileOperatePresenter presenter;
    final boolean refresh;

    ReloadCallback(Five_CloudFileOperatePresenter presenter, boolean refresh) {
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
