package com.lanmeto.anyshare.zfive.file.logic;

import com.lanmeto.anyshare.zfive.file.presenter.Five_FileDeleteNoAttrDialogManager;

class Five_CopyManager$3$9
implements Five_FileDeleteNoAttrDialogManager.IOnClickLitener {
    final FileCopyCallback callback;

    Five_CopyManager$3$9(FileCopyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick() {
        // Uses conflictMode as it stands when clicked, including choices remembered after this
        // listener existed.
        callback.manager.copyNextFile(callback.selectedItems, callback.sourceList, callback.manager.conflictMode, callback.targetItem);
    }
}
