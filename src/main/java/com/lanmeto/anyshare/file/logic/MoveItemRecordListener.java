package com.lanmeto.anyshare.file.logic;

class MoveItemRecordListener implements SameNameMenuManager.OnClickByRecordOndup {
    final MoveItemCallback callback;
    MoveItemRecordListener(MoveItemCallback callback) { this.callback = callback; }
    public void onClickByRecordOndup(boolean remember, int ondupType) {
        // Type 1 drops the source item from pendingList before continuing.
        if (ondupType == 1) callback.pendingList.remove(callback.sourceItem);
        // When remember is set, ondupType is kept as folderOndup so later prompts reuse it.
        if (remember) callback.moveManager.folderOndup = ondupType;
        callback.moveManager.moveDirectory(callback.items, callback.pendingList, callback.selectedList, ondupType, callback.targetItem);
    }
}
