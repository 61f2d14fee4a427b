package com.lanmeto.anyshare.zfive.file.logic;

class Five_MoveManager$4$1
implements Five_SameNameMenuManager.OnClickByRecordOndup {
    final MoveSingleCallback callback;

    Five_MoveManager$4$1(MoveSingleCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClickByRecordOndup(boolean remember, int ondupType) {
        // Type 1 removes item from remainingList before the single move continues.
        if (ondupType == 1) {
            callback.remainingList.remove(callback.item);
        }
        // Stored on owner only when remembered; otherwise it covers this call alone.
        if (remember) {
            callback.owner.singleMoveOndup = ondupType;
        }
        callback.owner.continueSingleMove(callback.list, callback.remainingList, ondupType, callback.targetItem);
    }
}
