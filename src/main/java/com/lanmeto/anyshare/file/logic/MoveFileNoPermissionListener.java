package com.lanmeto.anyshare.file.logic;

import com.lanmeto.anyshare.file.presenter.FileDeleteNoAttrDialogManager;

class MoveFileNoPermissionListener implements FileDeleteNoAttrDialogManager.IOnClickLitener {
    final MoveResultCallback callback;
    MoveFileNoPermissionListener(MoveResultCallback callback) { this.callback = callback; }
    public void onClick() {
        // Confirming the dialog continues with the remaining items, using host.fileOndup as the
        // mode.
        callback.host.moveFileItems(callback.sourceList, callback.pendingList, callback.host.fileOndup, callback.targetItem);
    }
}
