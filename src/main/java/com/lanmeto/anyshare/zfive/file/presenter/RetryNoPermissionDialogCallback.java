package com.lanmeto.anyshare.zfive.file.presenter;

/**
 * Prompt shown when the download permission check is refused. Answering it takes the item out of
 * the download queue and reports the count still queued, the same as the single-download toast path.
 */
class RetryNoPermissionDialogCallback implements Five_FileDeleteNoAttrDialogManager.IOnClickLitener {
    final DownloadRetryCallback parent;

    RetryNoPermissionDialogCallback(DownloadRetryCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick() {
        parent.parent.presenter.downloadQueue.remove(parent.parent.item);
        parent.parent.presenter.onOperationFinished(parent.parent.presenter.downloadQueue.size(), parent.parent.isBatch);
    }
}
