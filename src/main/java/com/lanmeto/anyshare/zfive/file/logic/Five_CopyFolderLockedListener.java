package com.lanmeto.anyshare.zfive.file.logic;

import com.lanmeto.anyshare.zfive.file.presenter.Five_FileDeleteNoAttrDialogManager;

class Five_CopyFolderLockedListener
implements Five_FileDeleteNoAttrDialogManager.IOnClickLitener {
    final FolderCopyCallback callback;

    Five_CopyFolderLockedListener(FolderCopyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick() {
        // The manager's replaceMode is read at click time, picking up any choice remembered
        // since construction.
        callback.manager.copyNextDirectory(callback.selectedItems, callback.sourceList, callback.copiedFiles, callback.manager.replaceMode, callback.targetItem);
    }
}
