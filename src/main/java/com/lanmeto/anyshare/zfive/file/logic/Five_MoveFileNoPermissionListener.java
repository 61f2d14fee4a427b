package com.lanmeto.anyshare.zfive.file.logic;

import com.lanmeto.anyshare.zfive.file.presenter.Five_FileDeleteNoAttrDialogManager;

class Five_MoveFileNoPermissionListener
implements Five_FileDeleteNoAttrDialogManager.IOnClickLitener {
    final MoveResultCallback callback;

    Five_MoveFileNoPermissionListener(MoveResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick() {
        // fileOndup is read when clicked, not when built, so later remembered choices are
        // used.
        callback.moveManager.moveFiles(callback.itemList, callback.pendingList, callback.moveManager.fileOndup, callback.targetItem);
    }
}
