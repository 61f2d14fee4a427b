package com.lanmeto.anyshare.zfive.file.logic;

import com.lanmeto.anyshare.zfive.file.presenter.Five_FileDeleteNoAttrDialogManager;

class Five_MoveFolderSameTypeNoEditListener
implements Five_FileDeleteNoAttrDialogManager.IOnClickLitener {
    final MoveCallback callback;

    Five_MoveFolderSameTypeNoEditListener(MoveCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick() {
        // Reads folderOndup when clicked rather than when built, picking up later remembered
        // choices.
        callback.manager.moveFolders(callback.items, callback.pendingList, callback.tempList, callback.manager.folderOndup, callback.targetItem);
    }
}
