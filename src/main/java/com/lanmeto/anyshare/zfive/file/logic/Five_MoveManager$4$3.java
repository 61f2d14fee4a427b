package com.lanmeto.anyshare.zfive.file.logic;

import com.lanmeto.anyshare.zfive.file.presenter.Five_FileDeleteNoAttrDialogManager;

class Five_MoveManager$4$3
implements Five_FileDeleteNoAttrDialogManager.IOnClickLitener {
    final MoveResultCallback callback;

    Five_MoveManager$4$3(MoveResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick() {
        // pageIndex is read when clicked, not when built, so later remembered choices are
        // used.
        callback.moveManager.moveFiles(callback.itemList, callback.pendingList, callback.moveManager.pageIndex, callback.targetItem);
    }
}
