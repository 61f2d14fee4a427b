package com.lanmeto.anyshare.zfive.file.logic;

import com.lanmeto.anyshare.zfive.customview.popupmenu.Five_IgnoreSureCancleMenuManager;

class Five_MoveManager$2$1
implements Five_IgnoreSureCancleMenuManager.OnClickByRecord {
    final MoveFolderLockCallback callback;

    Five_MoveManager$2$1(MoveFolderLockCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClickByRecord(boolean confirmed) {
        // Confirming passes the same position back to processMove; declining removes the item from
        // fileList and continues with moveOndup.
        if (confirmed) {
            callback.manager.processMove(callback.selectedItems, callback.fileList, callback.folderList, callback.position, callback.target);
            // Without this return, a confirmed move would also run the decline path and continue
            // twice.
            return;
        }
        callback.fileList.remove(callback.item);
        callback.manager.continueMove(callback.selectedItems, callback.fileList, callback.folderList, callback.manager.moveOndup, callback.target);
    }
}
