package com.lanmeto.anyshare.zfive.file.logic;

import com.lanmeto.anyshare.zfive.file.presenter.Five_FileDeleteNoAttrDialogManager;

class Five_CopyFolderClassifiedListener
implements Five_FileDeleteNoAttrDialogManager.IOnClickLitener {
    final FolderCopyCallback callback;

    Five_CopyFolderClassifiedListener(FolderCopyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick() {
        // Uses the manager's current replaceMode at click time, including any choice
        // remembered after construction.
        callback.manager.copyNextDirectory(callback.selectedItems, callback.sourceList, callback.copiedFiles, callback.manager.replaceMode, callback.targetItem);
    }
}
