/*
 * Applies a same-name choice made during file copying by updating shared manager state, then
 * resumes copying through copyNextFile.
 */
package com.lanmeto.anyshare.zfive.file.logic;

class Five_CopyFileSameNameListener
implements Five_SameNameMenuManager.OnClickByRecordOndup {
    final FileCopyCallback callback;

    Five_CopyFileSameNameListener(FileCopyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClickByRecordOndup(boolean remember, int ondupType) {
        if (ondupType == 1) {
            callback.sourceList.remove(callback.currentItem);
        }
        if (remember) {
            callback.manager.conflictMode = ondupType;
        }
        // The fresh ondupType is passed, not conflictMode, so even a choice that is not remembered
        // governs this one call.
        callback.manager.copyNextFile(callback.selectedItems, callback.sourceList, ondupType, callback.targetItem);
    }
}
