package com.lanmeto.anyshare.file.logic;

import com.lanmeto.anyshare.customview.popupmenu.IgnoreSureCancleMenuManager;

/**
 * Listener for the record choice from the check menu; it picks how the folder move continues.
 */
class MoveCheckRecordListener implements IgnoreSureCancleMenuManager.OnClickByRecord {
    final MoveCheckCallback callback;
    MoveCheckRecordListener(MoveCheckCallback callback) { this.callback = callback; }
    public void onClickByRecord(boolean hadChecked) {
        // A checked record continues the directory move with the stored ondup.
        if (hadChecked) callback.manager.moveDirectory(callback.items, callback.folderList, callback.fileList, callback.ondup, callback.targetItem);
        else {
            // Otherwise the item leaves folderList and the folder move restarts with the manager's
            // folderOndup.
            callback.folderList.remove(callback.item);
            callback.manager.startFolderMove(callback.items, callback.folderList, callback.fileList, callback.manager.folderOndup, callback.targetItem);
        }
    }
}
