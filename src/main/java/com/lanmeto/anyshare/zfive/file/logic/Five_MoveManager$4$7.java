package com.lanmeto.anyshare.zfive.file.logic;

import com.lanmeto.anyshare.zfive.file.presenter.Five_FileDeleteNoAttrDialogManager;

class Five_MoveManager$4$7
implements Five_FileDeleteNoAttrDialogManager.IOnClickLitener {
    final MoveSingleCallback callback;

    Five_MoveManager$4$7(MoveSingleCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick() {
        // owner's singleMoveOndup is read on each click, so later remembered choices take effect.
        callback.owner.continueSingleMove(callback.list, callback.remainingList, callback.owner.singleMoveOndup, callback.targetItem);
    }
}
