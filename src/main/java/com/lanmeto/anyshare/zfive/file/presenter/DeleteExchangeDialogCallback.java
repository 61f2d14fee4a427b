package com.lanmeto.anyshare.zfive.file.presenter;

/**
 * Prompt shown when the current network does not allow a batch delete. Answering it drops the item
 * from the batch and reports the count still pending, the same as the single-delete toast path.
 */
class DeleteExchangeDialogCallback implements Five_FileDeleteNoAttrDialogManager.IOnClickLitener {
    final DeleteFileCallback parent;

    DeleteExchangeDialogCallback(DeleteFileCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick() {
        parent.items.remove(parent.item);
        parent.presenter.onDeleteFinished(parent.items.size());
    }
}
