package com.lanmeto.anyshare.zfive.file.presenter;

/**
 * Prompt shown when a batch delete meets an item the user may not delete. Answering it drops the
 * item from the batch and reports the count still pending, the same as the single-delete toast
 * path.
 */
class DeleteNoPermissionDialogCallback implements Five_FileDeleteNoAttrDialogManager.IOnClickLitener {
    final DeleteFileCallback parent;

    DeleteNoPermissionDialogCallback(DeleteFileCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick() {
        parent.items.remove(parent.item);
        parent.presenter.onDeleteFinished(parent.items.size());
    }
}
