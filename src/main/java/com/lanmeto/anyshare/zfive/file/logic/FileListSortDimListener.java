/*
 * The same dimming as for the operate popup, used for the sort popup: half alpha while it is
 * shown, full alpha once it is dismissed.
 */
package com.lanmeto.anyshare.zfive.file.logic;

import com.lanmeto.anyshare.zfive.customview.Five_FileSortOperateManager;

class FileListSortDimListener implements Five_FileSortOperateManager.SortPopupListener{
    final Five_FileListPage page;

    FileListSortDimListener(Five_FileListPage listPage) {
        page = listPage;
    }

    @Override
    public void onPopupShown() {
        page.setWindowAlpha(0.5F);
    }

    @Override
    public void onPopupDismissed() {
        page.setWindowAlpha(1.0F);
    }
}
