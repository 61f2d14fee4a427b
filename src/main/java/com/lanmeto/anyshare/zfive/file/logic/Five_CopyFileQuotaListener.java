package com.lanmeto.anyshare.zfive.file.logic;

import com.lanmeto.anyshare.zfive.file.presenter.Five_FileDeleteNoAttrDialogManager;

class Five_CopyFileQuotaListener
implements Five_FileDeleteNoAttrDialogManager.IOnClickLitener {
    final FileCopyCallback callback;

    Five_CopyFileQuotaListener(FileCopyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick() {
        // Uses conflictMode as it stands when clicked, including choices remembered after this
        // listener existed.
        callback.manager.copyNextFile(callback.selectedItems, callback.sourceList, callback.manager.conflictMode, callback.targetItem);
    }
}
