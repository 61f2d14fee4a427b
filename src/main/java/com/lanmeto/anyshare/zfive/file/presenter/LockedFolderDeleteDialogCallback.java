package com.lanmeto.anyshare.zfive.file.presenter;

/**
 * Answer to the locked-folder prompt: the folder is deleted with the rest of the batch only when
 * the user confirms. Cancelling drops it from the batch and goes on with the rest.
 */
class LockedFolderDeleteDialogCallback implements com.lanmeto.anyshare.zfive.customview.popupmenu.Five_IgnoreSureCancleMenuManager.OnClickByRecord {
    final DeleteFolderCallback parent;

    LockedFolderDeleteDialogCallback(DeleteFolderCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClickByRecord(boolean isClickSure) {
        if (isClickSure) {
            parent.presenter.deleteItemsRemote(parent.items, parent.item);
        } else {
            parent.items.remove(parent.item);
            parent.presenter.onDeleteFinished(parent.items.size());
            parent.presenter.deleteItems(parent.items);
        }
    }
}
