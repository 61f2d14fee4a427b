package com.lanmeto.anyshare.zfive.file.logic;

import com.lanmeto.anyshare.zfive.file.presenter.Five_FileDeleteNoAttrDialogManager;

class Five_CopyFileLockedListener
implements Five_FileDeleteNoAttrDialogManager.IOnClickLitener {
    final FileCopyCallback callback;

    Five_CopyFileLockedListener(FileCopyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick() {
        // The manager's conflictMode is read on each click, so later remembered choices take
        // effect.
        callback.manager.copyNextFile(callback.selectedItems, callback.sourceList, callback.manager.conflictMode, callback.targetItem);
    }
}
