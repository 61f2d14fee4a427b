package com.lanmeto.anyshare.zfive.file.logic;

import com.lanmeto.anyshare.zfive.file.presenter.Five_FileDeleteNoAttrDialogManager;

class Five_CopyFileNoPermissionListener
implements Five_FileDeleteNoAttrDialogManager.IOnClickLitener {
    final FileCopyCallback callback;

    Five_CopyFileNoPermissionListener(FileCopyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick() {
        // conflictMode is read when clicked, not when built, so later remembered choices are
        // used.
        callback.manager.copyNextFile(callback.selectedItems, callback.sourceList, callback.manager.conflictMode, callback.targetItem);
    }
}
