package com.lanmeto.anyshare.zfive.file.presenter;

/**
 * Prompt shown when the user may not download an item. Answering it takes the item out of the
 * download queue and reports the count still queued, the same as the single-download toast path.
 */
class DownloadNoPermissionDialogCallback implements Five_FileDeleteNoAttrDialogManager.IOnClickLitener {
    final DownloadCheckCallback parent;

    DownloadNoPermissionDialogCallback(DownloadCheckCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick() {
        parent.presenter.downloadQueue.remove(parent.item);
        parent.presenter.onOperationFinished(parent.presenter.downloadQueue.size(), parent.isBatch);
    }
}
