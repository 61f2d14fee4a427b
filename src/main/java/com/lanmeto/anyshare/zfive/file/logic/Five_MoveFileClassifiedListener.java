/*
 * Resumes a file move when its dialog is clicked, handing the callback's item list, pending list
 * and target back to moveFiles on the owning moveManager.
 */
package com.lanmeto.anyshare.zfive.file.logic;

import com.lanmeto.anyshare.zfive.file.presenter.Five_FileDeleteNoAttrDialogManager;

class Five_MoveFileClassifiedListener
implements Five_FileDeleteNoAttrDialogManager.IOnClickLitener {
    /**
     * Carries the move state; its lists are passed on by reference and are never copied here.
     */
    final MoveResultCallback callback;

    Five_MoveFileClassifiedListener(MoveResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick() {
        // Uses owner's current fileOndup on click, including choices remembered since
        // construction.
        callback.moveManager.moveFiles(callback.itemList, callback.pendingList, callback.moveManager.fileOndup, callback.targetItem);
    }
}
