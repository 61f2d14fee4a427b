/*
 * Click callback that continues the folder copy by calling copyFolders with the holder's
 * shownItems, items, fileList and target and the manager's current folderOndup.
 */
package com.lanmeto.anyshare.file.logic;

import com.lanmeto.anyshare.file.presenter.FileDeleteNoAttrDialogManager;

class CopyFolderLockedListener implements FileDeleteNoAttrDialogManager.IOnClickLitener {
	final CopyFolderCallback holder;

	CopyFolderLockedListener(CopyFolderCallback holder) {
        this.holder = holder;
    }

	@Override
	public void onClick() {
		this.holder.manager.copyFolders(this.holder.shownItems, this.holder.items, this.holder.fileList, this.holder.manager.folderOndup,
				this.holder.target);
	}
}
