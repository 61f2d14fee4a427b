package com.lanmeto.anyshare.zfive.file.logic;

import com.lanmeto.anyshare.zfive.file.presenter.Five_FileDeleteNoAttrDialogManager;

class Five_MoveManager$4$6
implements Five_FileDeleteNoAttrDialogManager.IOnClickLitener {
    final MoveResultCallback callback;

    Five_MoveManager$4$6(MoveResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick() {
        // Reads pageIndex when clicked rather than when built, picking up later remembered
        // choices.
        callback.moveManager.moveFiles(callback.itemList, callback.pendingList, callback.moveManager.pageIndex, callback.targetItem);
    }
}
