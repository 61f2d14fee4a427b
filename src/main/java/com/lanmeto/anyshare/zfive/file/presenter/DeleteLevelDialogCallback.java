package com.lanmeto.anyshare.zfive.file.presenter;

/**
 * Prompt shown when a batch delete meets an item whose level is below the folder's. Answering it
 * drops the item from the batch and reports the count still pending, the same as the single-delete
 * toast path.
 */
class DeleteLevelDialogCallback implements Five_FileDeleteNoAttrDialogManager.IOnClickLitener {
    final DeleteFileCallback parent;

    DeleteLevelDialogCallback(DeleteFileCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick() {
        parent.items.remove(parent.item);
        parent.presenter.onDeleteFinished(parent.items.size());
    }
}
