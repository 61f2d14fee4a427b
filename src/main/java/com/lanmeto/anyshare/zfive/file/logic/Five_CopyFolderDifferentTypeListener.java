package com.lanmeto.anyshare.zfive.file.logic;

import com.lanmeto.anyshare.zfive.file.presenter.Five_FileDeleteNoAttrDialogManager;

class Five_CopyFolderDifferentTypeListener
implements Five_FileDeleteNoAttrDialogManager.IOnClickLitener {
    final FolderCopyCallback callback;

    Five_CopyFolderDifferentTypeListener(FolderCopyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick() {
        // Reads replaceMode when clicked rather than when built, so later remembered choices
        // take effect.
        callback.manager.copyNextDirectory(callback.selectedItems, callback.sourceList, callback.copiedFiles, callback.manager.replaceMode, callback.targetItem);
    }
}
