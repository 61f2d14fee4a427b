package com.lanmeto.anyshare.zfive.file.logic;

import com.lanmeto.anyshare.zfive.file.presenter.Five_FileDeleteNoAttrDialogManager;

class Five_MoveManager$4$8
implements Five_FileDeleteNoAttrDialogManager.IOnClickLitener {
    final MoveSingleCallback callback;

    Five_MoveManager$4$8(MoveSingleCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick() {
        // singleMoveOndup is read at click time, so a choice remembered after construction applies
        // here.
        callback.owner.continueSingleMove(callback.list, callback.remainingList, callback.owner.singleMoveOndup, callback.targetItem);
    }
}
