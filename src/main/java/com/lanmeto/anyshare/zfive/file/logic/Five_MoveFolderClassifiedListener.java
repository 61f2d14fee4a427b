package com.lanmeto.anyshare.zfive.file.logic;

import com.lanmeto.anyshare.zfive.file.presenter.Five_FileDeleteNoAttrDialogManager;

class Five_MoveFolderClassifiedListener
implements Five_FileDeleteNoAttrDialogManager.IOnClickLitener {
    final MoveCallback callback;

    Five_MoveFolderClassifiedListener(MoveCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick() {
        // folderOndup is looked up at click time, so a later remembered choice is honoured here.
        callback.manager.moveFolders(callback.items, callback.pendingList, callback.tempList, callback.manager.folderOndup, callback.targetItem);
    }
}
