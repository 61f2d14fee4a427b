/*
 * Click callback that hands the holder's shownItems, items, fileList and target back to
 * copyFolders, with the manager's current folderOndup as the duplicate setting.
 */
package com.lanmeto.anyshare.file.logic;

import com.lanmeto.anyshare.file.presenter.FileDeleteNoAttrDialogManager;

class CopyFolderNoPermissionListener implements FileDeleteNoAttrDialogManager.IOnClickLitener {
	final CopyFolderCallback holder;

	CopyFolderNoPermissionListener(CopyFolderCallback holder) {
        this.holder = holder;
    }

	@Override
	public void onClick() {
		holder.manager.copyFolders(holder.shownItems, holder.items, holder.fileList, holder.manager.folderOndup,
				holder.target);
	}
}
