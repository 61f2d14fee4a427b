/*
 * Resumes a file copy when its dialog is clicked, handing the callback's selected items, source
 * list and target back to copyNextFile on the shared manager.
 */
package com.lanmeto.anyshare.zfive.file.logic;

import com.lanmeto.anyshare.zfive.file.presenter.Five_FileDeleteNoAttrDialogManager;

class Five_CopyFileClassifiedListener
implements Five_FileDeleteNoAttrDialogManager.IOnClickLitener {
    /**
     * Holds the copy state; its lists are passed on by reference and are never copied here.
     */
    final FileCopyCallback callback;

    Five_CopyFileClassifiedListener(FileCopyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick() {
        // Uses the manager's current conflictMode on click, including choices remembered since
        // construction.
        callback.manager.copyNextFile(callback.selectedItems, callback.sourceList, callback.manager.conflictMode, callback.targetItem);
    }
}
