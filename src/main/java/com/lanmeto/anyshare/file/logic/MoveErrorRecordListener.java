package com.lanmeto.anyshare.file.logic;

class MoveErrorRecordListener implements SameNameMenuManager.OnClickByRecordOndup {
    final MoveResultCallback callback;
    MoveErrorRecordListener(MoveResultCallback callback) { this.callback = callback; }
    public void onClickByRecordOndup(boolean remember, int ondupType) {
        // Type 1 drops srcItem from pendingList before the move continues.
        if (ondupType == 1) callback.pendingList.remove(callback.srcItem);
        // When remember is set, ondupType is stored in host.fileOndup, which the dialog listeners pass on
        // as the mode.
        if (remember) callback.host.fileOndup = ondupType;
        callback.host.moveFileItems(callback.sourceList, callback.pendingList, ondupType, callback.targetItem);
    }
}
