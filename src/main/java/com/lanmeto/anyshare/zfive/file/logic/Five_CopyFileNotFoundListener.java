package com.lanmeto.anyshare.zfive.file.logic;

import com.lanmeto.anyshare.zfive.file.presenter.Five_FileDeleteNoAttrDialogManager;

class Five_CopyFileNotFoundListener
implements Five_FileDeleteNoAttrDialogManager.IOnClickLitener {
    final FileCopyCallback callback;

    Five_CopyFileNotFoundListener(FileCopyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick() {
        // Reads conflictMode at click time, so a choice remembered after construction still
        // applies.
        callback.manager.copyNextFile(callback.selectedItems, callback.sourceList, callback.manager.conflictMode, callback.targetItem);
    }
}
