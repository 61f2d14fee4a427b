/*
 * Dims the window to half alpha while the file operation dialog is shown, and restores full alpha
 * when it is dismissed.
 */
package com.lanmeto.anyshare.file.logic;

import com.lanmeto.anyshare.customview.FileOperateDialogManager;

class FileOperateDialogListener implements FileOperateDialogManager.IFileOperateDialog {
    final FileListPage page;

    FileOperateDialogListener(FileListPage fileListPage) {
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
