package com.lanmeto.anyshare.file.logic;

class CopyFolderSameNameListener implements SameNameMenuManager.OnClickByRecordOndup {
	final CopyFolderCallback holder;

	CopyFolderSameNameListener(CopyFolderCallback holder) {
        this.holder = holder;
    }

	@Override
	public void onClickByRecordOndup(boolean cb, int record) {
        // record 1 drops the current item from items before resuming; when cb is set, record is
        // kept in folderOndup for later conflicts.
        if (record == 1) {
            this.holder.items.remove(this.holder.item);
        }
        if (cb) {
            this.holder.manager.folderOndup = record;
        }
        this.holder.manager.copyFolders(this.holder.folders, this.holder.items, this.holder.fileList, record, this.holder.target);
    }
}
