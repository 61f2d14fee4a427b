/*
 * Dims the page window to half alpha while a file-operation popup is showing and restores full
 * alpha when it is dismissed.
 */
package com.lanmeto.anyshare.zfive.file.logic;

import com.lanmeto.anyshare.zfive.customview.Five_FileOperateDialogManager;

class FileListDimListener implements Five_FileOperateDialogManager.PopupListener {
    final Five_FileListPage page;

    FileListDimListener(Five_FileListPage listPage) {
        page = listPage;
    }

    @Override
    public void onPopupShow() {
        page.setWindowAlpha(0.5F);
    }

    @Override
    public void onPopupDismiss() {
        page.setWindowAlpha(1.0F);
    }
}
