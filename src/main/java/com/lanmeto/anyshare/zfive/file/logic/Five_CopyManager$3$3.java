package com.lanmeto.anyshare.zfive.file.logic;

import com.lanmeto.anyshare.zfive.file.presenter.Five_FileDeleteNoAttrDialogManager;

class Five_CopyManager$3$3
implements Five_FileDeleteNoAttrDialogManager.IOnClickLitener {
    final FileCopyCallback callback;

    Five_CopyManager$3$3(FileCopyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick() {
        // conflictMode is read when clicked, not when built, so later remembered choices are
        // used.
        callback.manager.copyNextFile(callback.selectedItems, callback.sourceList, callback.manager.conflictMode, callback.targetItem);
    }
}
