package com.lanmeto.anyshare.zfive.file.logic;

import com.lanmeto.anyshare.zfive.file.presenter.Five_FileDeleteNoAttrDialogManager;

class Five_MoveManager$3$3
implements Five_FileDeleteNoAttrDialogManager.IOnClickLitener {
    final MoveCallback callback;

    Five_MoveManager$3$3(MoveCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick() {
        // Uses the manager's current currentPage on click, including choices remembered since
        // construction.
        callback.manager.moveFolders(callback.items, callback.pendingList, callback.tempList, callback.manager.currentPage, callback.targetItem);
    }
}
