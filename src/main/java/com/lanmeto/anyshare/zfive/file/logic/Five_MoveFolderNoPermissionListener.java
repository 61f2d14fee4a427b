/*
 * Resumes a folder move when its dialog is clicked, handing the callback's items, pending list,
 * temp list and target back to moveFolders on the shared manager.
 */
package com.lanmeto.anyshare.zfive.file.logic;

import com.lanmeto.anyshare.zfive.file.presenter.Five_FileDeleteNoAttrDialogManager;

class Five_MoveFolderNoPermissionListener
implements Five_FileDeleteNoAttrDialogManager.IOnClickLitener {
    /**
     * Carries the folder-move state; its three lists are passed on by reference and are never
     * copied here.
     */
    final MoveCallback callback;

    Five_MoveFolderNoPermissionListener(MoveCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick() {
        // Uses the manager's folderOndup on click, including choices remembered since
        // construction.
        callback.manager.moveFolders(callback.items, callback.pendingList, callback.tempList, callback.manager.folderOndup, callback.targetItem);
    }
}
