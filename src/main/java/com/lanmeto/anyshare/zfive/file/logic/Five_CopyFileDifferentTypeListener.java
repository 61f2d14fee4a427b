package com.lanmeto.anyshare.zfive.file.logic;

import com.lanmeto.anyshare.zfive.file.presenter.Five_FileDeleteNoAttrDialogManager;

class Five_CopyFileDifferentTypeListener
implements Five_FileDeleteNoAttrDialogManager.IOnClickLitener {
    final FileCopyCallback callback;

    Five_CopyFileDifferentTypeListener(FileCopyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick() {
        // Reads conflictMode when clicked rather than when built, picking up later remembered
        // choices.
        callback.manager.copyNextFile(callback.selectedItems, callback.sourceList, callback.manager.conflictMode, callback.targetItem);
    }
}
