package com.lanmeto.anyshare.zfive.file.logic;

import com.lanmeto.anyshare.zfive.file.presenter.Five_FileDeleteNoAttrDialogManager;

class Five_MoveFolderLockedListener
implements Five_FileDeleteNoAttrDialogManager.IOnClickLitener {
    final MoveCallback callback;

    Five_MoveFolderLockedListener(MoveCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick() {
        // folderOndup is read at click time, so a choice remembered after construction applies here.
        callback.manager.moveFolders(callback.items, callback.pendingList, callback.tempList, callback.manager.folderOndup, callback.targetItem);
    }
}
