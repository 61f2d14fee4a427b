package com.lanmeto.anyshare.zfive.file.logic;

import com.lanmeto.anyshare.zfive.file.presenter.Five_FileDeleteNoAttrDialogManager;

class Five_CopyFolderMergeQuotaListener
implements Five_FileDeleteNoAttrDialogManager.IOnClickLitener {
    final FolderCopyCallback callback;

    Five_CopyFolderMergeQuotaListener(FolderCopyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick() {
        // replaceMode is read on each click, so a choice remembered after this listener
        // existed applies.
        callback.manager.copyNextDirectory(callback.selectedItems, callback.sourceList, callback.copiedFiles, callback.manager.replaceMode, callback.targetItem);
    }
}
