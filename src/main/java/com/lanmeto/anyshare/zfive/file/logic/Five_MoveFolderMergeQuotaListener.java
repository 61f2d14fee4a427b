package com.lanmeto.anyshare.zfive.file.logic;

import com.lanmeto.anyshare.zfive.file.presenter.Five_FileDeleteNoAttrDialogManager;

class Five_MoveFolderMergeQuotaListener
implements Five_FileDeleteNoAttrDialogManager.IOnClickLitener {
    final MoveCallback callback;

    Five_MoveFolderMergeQuotaListener(MoveCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick() {
        // Uses folderOndup as it stands when clicked, including choices remembered after this
        // listener existed.
        callback.manager.moveFolders(callback.items, callback.pendingList, callback.tempList, callback.manager.folderOndup, callback.targetItem);
    }
}
