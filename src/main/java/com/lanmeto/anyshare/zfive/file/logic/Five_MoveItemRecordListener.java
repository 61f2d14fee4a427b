/*
 * Applies a same-name choice made while moving a folder's items, storing it as the manager's
 * folderOndup when remembered, so later listeners that read folderOndup reuse it.
 */
package com.lanmeto.anyshare.zfive.file.logic;

class Five_MoveItemRecordListener
implements Five_SameNameMenuManager.OnClickByRecordOndup {
    final MoveCallback callback;

    Five_MoveItemRecordListener(MoveCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClickByRecordOndup(boolean remember, int ondupType) {
        // Type 1 removes srcItem from pendingList before the chosen type goes to moveFolderItems.
        if (ondupType == 1) {
            callback.pendingList.remove(callback.srcItem);
        }
        if (remember) {
            callback.manager.folderOndup = ondupType;
        }
        // The choice is passed directly, so it applies to this call even without remember.
        callback.manager.moveFolderItems(callback.items, callback.pendingList, callback.tempList, ondupType, callback.targetItem);
    }
}
