package com.lanmeto.anyshare.file.logic;

class CopyFileSameNameListener implements SameNameMenuManager.OnClickByRecordOndup {
	final CopyFileCallback holder;

	CopyFileSameNameListener(CopyFileCallback holder) {
        this.holder = holder;
    }

	@Override
	public void onClickByRecordOndup(boolean remember, int ondupType) {
        // ondupType 1 drops the current item before resuming; when remember is set, ondupType is kept in
        // fileOndup for later files.
        if (ondupType == 1) {
            this.holder.items.remove(this.holder.item);
        }
        if (remember) {
            this.holder.manager.fileOndup = ondupType;
        }
        this.holder.manager.copyFiles(this.holder.shownItems, this.holder.items, ondupType, this.holder.target);
    }
}
