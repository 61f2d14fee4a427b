package com.lanmeto.anyshare.zfive.file.logic;

import com.lanmeto.anyshare.zfive.file.presenter.Five_FileDeleteNoAttrDialogManager;

class Five_MoveManager$4$5
implements Five_FileDeleteNoAttrDialogManager.IOnClickLitener {
    final MoveSingleCallback callback;

    Five_MoveManager$4$5(MoveSingleCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick() {
        // singleMoveOndup is looked up at click time, so a later remembered choice is honoured
        // here.
        callback.owner.continueSingleMove(callback.list, callback.remainingList, callback.owner.singleMoveOndup, callback.targetItem);
    }
}
