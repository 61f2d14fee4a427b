package com.lanmeto.anyshare.zfive.file.logic;

import com.lanmeto.anyshare.zfive.file.presenter.Five_FileDeleteNoAttrDialogManager;

class Five_MoveFileLockedListener
implements Five_FileDeleteNoAttrDialogManager.IOnClickLitener {
    final MoveResultCallback callback;

    Five_MoveFileLockedListener(MoveResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick() {
        // owner's fileOndup is read on each click, so later remembered choices take effect.
        callback.moveManager.moveFiles(callback.itemList, callback.pendingList, callback.moveManager.fileOndup, callback.targetItem);
    }
}
