package com.lanmeto.anyshare.file.logic;

class CopyFileSameNameListener implements SameNameMenuManager.OnClickByRecordOndup {
	final CopyFileCallback holder;

	CopyFileSameNameListener(CopyFileCallback holder) {
        this.holder = holder;
    }

	@Override
	public void onClickByRecordOndup(boolean judge, int type) {
        // type 1 drops the current item before resuming; when judge is set, type is kept in
        // fileOndup for later files.
        if (type == 1) {
            this.holder.items.remove(this.holder.item);
        }
        if (judge) {
            this.holder.manager.fileOndup = type;
        }
        this.holder.manager.copyFiles(this.holder.folders, this.holder.items, type, this.holder.target);
    }
}
