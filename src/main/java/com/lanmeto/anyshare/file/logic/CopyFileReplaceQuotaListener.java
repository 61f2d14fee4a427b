/*
 * Click callback that calls copyFiles again with the holder's shown items, remaining items and
 * target, and passes the manager's current fileOndup unchanged.
 */
package com.lanmeto.anyshare.file.logic;

import com.lanmeto.anyshare.file.presenter.FileDeleteNoAttrDialogManager;

class CopyFileReplaceQuotaListener implements FileDeleteNoAttrDialogManager.IOnClickLitener {
	final CopyFileCallback holder;

	CopyFileReplaceQuotaListener(CopyFileCallback holder) {
        this.holder = holder;
    }

	@Override
	public void onClick() {
		this.holder.manager.copyFiles(this.holder.shownItems, this.holder.items, this.holder.manager.fileOndup,
				this.holder.target);
	}
}
