package com.lanmeto.anyshare.zfive.file.presenter;

/**
 * Prompt shown when an item's level is below the one needed to download it. Answering it takes the
 * item out of the download queue and reports the count still queued, the same as the
 * single-download toast path.
 */
class DownloadLevelDialogCallback implements Five_FileDeleteNoAttrDialogManager.IOnClickLitener {
    final DownloadCheckCallback parent;

    DownloadLevelDialogCallback(DownloadCheckCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick() {
        parent.presenter.downloadQueue.remove(parent.item);
        parent.presenter.onOperationFinished(parent.presenter.downloadQueue.size(), parent.isBatch);
    }
}
