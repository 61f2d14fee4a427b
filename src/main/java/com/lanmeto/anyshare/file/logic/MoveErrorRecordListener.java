package com.lanmeto.anyshare.file.logic;

class MoveErrorRecordListener implements SameNameMenuManager.OnClickByRecordOndup {
    final MoveErrorHandler callback;
    MoveErrorRecordListener(MoveErrorHandler callback) { this.callback = callback; }
    public void onClickByRecordOndup(boolean flag, int type) {
        // Type 1 drops srcItem from pendingList before the move continues.
        if (type == 1) callback.pendingList.remove(callback.srcItem);
        // When flag is set, type is stored in host.totalPages, which the dialog listeners pass on
        // as the mode.
        if (flag) callback.host.totalPages = type;
        callback.host.moveFileItems(callback.sourceList, callback.pendingList, type, callback.targetItem);
    }
}
