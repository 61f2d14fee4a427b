package com.lanmeto.anyshare.file.logic;

class MoveItemRecordListener implements SameNameMenuManager.OnClickByRecordOndup {
    final MoveItemCallback callback;
    MoveItemRecordListener(MoveItemCallback callback) { this.callback = callback; }
    public void onClickByRecordOndup(boolean flag, int type) {
        // Type 1 drops the source item from pendingList before continuing.
        if (type == 1) callback.pendingList.remove(callback.sourceItem);
        // When flag is set, type is kept as currentPage so later prompts reuse it.
        if (flag) callback.moveManager.currentPage = type;
        callback.moveManager.moveDirectory(callback.items, callback.pendingList, callback.selectedList, type, callback.targetItem);
    }
}
