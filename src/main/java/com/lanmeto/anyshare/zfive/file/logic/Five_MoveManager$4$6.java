package com.lanmeto.anyshare.zfive.file.logic;

import com.lanmeto.anyshare.zfive.file.presenter.Five_FileDeleteNoAttrDialogManager;

class Five_MoveManager$4$6
implements Five_FileDeleteNoAttrDialogManager.IOnClickLitener {
    final MoveSingleCallback callback;

    Five_MoveManager$4$6(MoveSingleCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick() {
        // Reads singleMoveOndup when clicked rather than when built, picking up later remembered
        // choices.
        callback.owner.continueSingleMove(callback.list, callback.remainingList, callback.owner.singleMoveOndup, callback.targetItem);
    }
}
