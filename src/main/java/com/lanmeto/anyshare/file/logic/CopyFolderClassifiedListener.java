/*
 * Click callback that calls copyFolders again with the holder's shownItems, items, fileList and
 * target, and the manager's stored folderOndup as the duplicate choice.
 */
package com.lanmeto.anyshare.file.logic;

import com.lanmeto.anyshare.file.presenter.FileDeleteNoAttrDialogManager;

class CopyFolderClassifiedListener implements FileDeleteNoAttrDialogManager.IOnClickLitener {
	final CopyFolderCallback holder;

	CopyFolderClassifiedListener(CopyFolderCallback holder) {
        this.holder = holder;
    }

	@Override
	public void onClick() {
		holder.manager.copyFolders(holder.shownItems, holder.items, holder.fileList, holder.manager.folderOndup,
				holder.target);
	}
}
