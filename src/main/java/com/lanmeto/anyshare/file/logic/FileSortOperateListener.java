/*
 * Dims the window to half alpha while the sort menu is shown, and restores full alpha on dismiss.
 */
package com.lanmeto.anyshare.file.logic;

import com.lanmeto.anyshare.customview.FileSortOperateManager;

class FileSortOperateListener implements FileSortOperateManager.IFileSortOperate {
    final FileListPage page;

    FileSortOperateListener(FileListPage fileListPage) {
        this.page = fileListPage;
    }

    @Override
    public void onShow() {
        this.page.setWindowAlpha(0.5f);
    }

    @Override
    public void onDismiss() {
        this.page.setWindowAlpha(1.0f);
    }
}
