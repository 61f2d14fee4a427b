package com.lanmeto.anyshare.zfive.file.logic;

import com.lanmeto.anyshare.zfive.file.presenter.Five_FileDeleteNoAttrDialogManager;

class Five_MoveFileDifferentTypeListener
implements Five_FileDeleteNoAttrDialogManager.IOnClickLitener {
    final MoveResultCallback callback;

    Five_MoveFileDifferentTypeListener(MoveResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick() {
        // Reads fileOndup when clicked rather than when built, picking up later remembered
        // choices.
        callback.moveManager.moveFiles(callback.itemList, callback.pendingList, callback.moveManager.fileOndup, callback.targetItem);
    }
}
