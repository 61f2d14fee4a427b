package com.lanmeto.anyshare.file.logic;

class CopyFolderSameNameListener implements SameNameMenuManager.OnClickByRecordOndup {
	final CopyFolderCallback holder;

	CopyFolderSameNameListener(CopyFolderCallback holder) {
        this.holder = holder;
    }

	@Override
	public void onClickByRecordOndup(boolean remember, int ondupType) {
        // ondupType 1 drops the current item from items before resuming; when remember is set, ondupType is
        // kept in folderOndup for later conflicts.
        if (ondupType == 1) {
            this.holder.items.remove(this.holder.item);
        }
        if (remember) {
            this.holder.manager.folderOndup = ondupType;
        }
        this.holder.manager.copyFolders(this.holder.shownItems, this.holder.items, this.holder.fileList, ondupType, this.holder.target);
    }
}
