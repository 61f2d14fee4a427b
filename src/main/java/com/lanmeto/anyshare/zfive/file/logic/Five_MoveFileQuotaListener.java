package com.lanmeto.anyshare.zfive.file.logic;

import com.lanmeto.anyshare.zfive.file.presenter.Five_FileDeleteNoAttrDialogManager;

class Five_MoveFileQuotaListener
implements Five_FileDeleteNoAttrDialogManager.IOnClickLitener {
    final MoveResultCallback callback;

    Five_MoveFileQuotaListener(MoveResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick() {
        // Uses fileOndup as it stands when clicked, including choices remembered after this
        // listener existed.
        callback.moveManager.moveFiles(callback.itemList, callback.pendingList, callback.moveManager.fileOndup, callback.targetItem);
    }
}
