/*
 * Applies a same-name choice made during folder copying, storing it as the manager's replaceMode
 * when remembered and resuming through copyNextDirectory with copiedFiles carried along.
 */
package com.lanmeto.anyshare.zfive.file.logic;

class Five_CopyFolderSameNameListener
implements Five_SameNameMenuManager.OnClickByRecordOndup {
    final FolderCopyCallback callback;

    Five_CopyFolderSameNameListener(FolderCopyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClickByRecordOndup(boolean remember, int ondupType) {
        // Type 1 drops the conflicting item from sourceList before copyNextDirectory sees the
        // list.
        if (ondupType == 1) {
            callback.sourceList.remove(callback.currentItem);
        }
        if (remember) {
            callback.manager.replaceMode = ondupType;
        }
        callback.manager.copyNextDirectory(callback.selectedItems, callback.sourceList, callback.copiedFiles, ondupType, callback.targetItem);
    }
}
