/*
 * Resolves a confirm-or-decline prompt raised while moving folders, routing control back into the
 * manager along one of two paths that both reuse the callback's lists and target.
 */
package com.lanmeto.anyshare.zfive.file.logic;

import com.lanmeto.anyshare.zfive.customview.popupmenu.Five_IgnoreSureCancleMenuManager;

class Five_MoveCheckRecordListener
implements Five_IgnoreSureCancleMenuManager.OnClickByRecord {
    final MoveFolderLockCallback callback;

    Five_MoveCheckRecordListener(MoveFolderLockCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClickByRecord(boolean confirmed) {
        // Confirming passes the same ondup back to moveFolderItems; declining removes the item from
        // fileList and continues with folderOndup.
        if (confirmed) {
            callback.manager.moveFolderItems(callback.selectedItems, callback.folderList, callback.fileList, callback.ondup, callback.target);
            return;
        }
        // Removal happens before resuming, so the folderList handed to moveFolders no longer holds
        // item, and the manager's folderOndup is read at this moment.
        callback.folderList.remove(callback.item);
        callback.manager.moveFolders(callback.selectedItems, callback.folderList, callback.fileList, callback.manager.folderOndup, callback.target);
    }
}
