package com.lanmeto.anyshare.zfive.file.logic;

import com.lanmeto.anyshare.zfive.file.presenter.Five_FileDeleteNoAttrDialogManager;

class Five_CopyManager$3$4
implements Five_FileDeleteNoAttrDialogManager.IOnClickLitener {
    final FileCopyCallback callback;

    Five_CopyManager$3$4(FileCopyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick() {
        // Uses the manager's current conflictMode on click, including choices remembered since
        // construction.
        callback.manager.copyNextFile(callback.selectedItems, callback.sourceList, callback.manager.conflictMode, callback.targetItem);
    }
}
