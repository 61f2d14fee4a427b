package com.lanmeto.anyshare.zfive.file.logic;

import com.lanmeto.anyshare.zfive.file.presenter.Five_FileDeleteNoAttrDialogManager;

class Five_MoveFileNotFoundListener
implements Five_FileDeleteNoAttrDialogManager.IOnClickLitener {
    final MoveResultCallback callback;

    Five_MoveFileNotFoundListener(MoveResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick() {
        // Reads fileOndup at click time, so a choice remembered after construction still
        // applies.
        callback.moveManager.moveFiles(callback.itemList, callback.pendingList, callback.moveManager.fileOndup, callback.targetItem);
    }
}
