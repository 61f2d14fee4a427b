package com.lanmeto.anyshare.file.logic;

import com.lanmeto.anyshare.file.presenter.FileDeleteNoAttrDialogManager;

class MoveFolderLockedListener implements FileDeleteNoAttrDialogManager.IOnClickLitener {
    final MoveItemCallback callback;
    MoveFolderLockedListener(MoveItemCallback callback) { this.callback = callback; }
    public void onClick() {
        // Confirming the dialog resumes the folder move, with the manager's folderOndup as the
        // mode.
        callback.moveManager.startFolderMove(callback.items, callback.pendingList, callback.selectedList, callback.moveManager.folderOndup, callback.targetItem);
    }
}
