package com.lanmeto.anyshare.zfive.file.logic;

import com.lanmeto.anyshare.zfive.file.presenter.Five_FileDeleteNoAttrDialogManager;

class Five_CopyFolderNoPermissionListener
implements Five_FileDeleteNoAttrDialogManager.IOnClickLitener {
    final FolderCopyCallback callback;

    Five_CopyFolderNoPermissionListener(FolderCopyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick() {
        // replaceMode is read when clicked, not when constructed, so later remembered choices
        // are picked up here.
        callback.manager.copyNextDirectory(callback.selectedItems, callback.sourceList, callback.copiedFiles, callback.manager.replaceMode, callback.targetItem);
    }
}
