package com.lanmeto.anyshare.zfive.file.logic;

import com.lanmeto.anyshare.zfive.file.presenter.Five_FileDeleteNoAttrDialogManager;

class Five_MoveManager$4$3
implements Five_FileDeleteNoAttrDialogManager.IOnClickLitener {
    final MoveSingleCallback callback;

    Five_MoveManager$4$3(MoveSingleCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick() {
        // singleMoveOndup is read when clicked, not when built, so later remembered choices are
        // used.
        callback.owner.continueSingleMove(callback.list, callback.remainingList, callback.owner.singleMoveOndup, callback.targetItem);
    }
}
