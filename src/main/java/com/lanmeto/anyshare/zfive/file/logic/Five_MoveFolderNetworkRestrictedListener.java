package com.lanmeto.anyshare.zfive.file.logic;

import com.lanmeto.anyshare.zfive.file.presenter.Five_FileDeleteNoAttrDialogManager;

class Five_MoveFolderNetworkRestrictedListener
implements Five_FileDeleteNoAttrDialogManager.IOnClickLitener {
    final MoveCallback callback;

    Five_MoveFolderNetworkRestrictedListener(MoveCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick() {
        // Reads folderOndup at click time, so a choice remembered after construction still applies.
        callback.manager.moveFolders(callback.items, callback.pendingList, callback.tempList, callback.manager.folderOndup, callback.targetItem);
    }
}
