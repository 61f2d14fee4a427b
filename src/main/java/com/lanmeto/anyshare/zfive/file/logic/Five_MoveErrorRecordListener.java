/*
 * Applies a same-name choice made during a file move: a remembered choice becomes the manager's
 * fileOndup, and moveFiles resumes with the chosen type.
 */
package com.lanmeto.anyshare.zfive.file.logic;

class Five_MoveErrorRecordListener
implements Five_SameNameMenuManager.OnClickByRecordOndup {
    final MoveResultCallback callback;

    Five_MoveErrorRecordListener(MoveResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClickByRecordOndup(boolean remember, int ondupType) {
        // Type 1 removes item from pendingList before the single move continues.
        if (ondupType == 1) {
            callback.pendingList.remove(callback.movingItem);
        }
        if (remember) {
            callback.moveManager.fileOndup = ondupType;
        }
        // ondupType itself is passed, so the choice governs this call even when remember is false.
        callback.moveManager.moveFiles(callback.itemList, callback.pendingList, ondupType, callback.targetItem);
    }
}
