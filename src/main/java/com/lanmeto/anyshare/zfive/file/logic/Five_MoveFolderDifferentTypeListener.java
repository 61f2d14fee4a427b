package com.lanmeto.anyshare.zfive.file.logic;

import com.lanmeto.anyshare.zfive.file.presenter.Five_FileDeleteNoAttrDialogManager;

class Five_MoveFolderDifferentTypeListener
implements Five_FileDeleteNoAttrDialogManager.IOnClickLitener {
    final MoveCallback callback;

    Five_MoveFolderDifferentTypeListener(MoveCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick() {
        // The manager's folderOndup is read on each click, so later remembered choices take effect.
        callback.manager.moveFolders(callback.items, callback.pendingList, callback.tempList, callback.manager.folderOndup, callback.targetItem);
    }
}
