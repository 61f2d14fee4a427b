/*
 * Handles choices from the file operation popup. With no single item set, the option applies to
 * the current selection, otherwise to that item. The popup then closes and the list refreshes,
 * except for options 6 and 7. Showing the popup dims the window and dismissing it restores it.
 */
package com.lanmeto.anyshare.file.ui;

import com.lanmeto.anyshare.customview.FileOperate;

class FileOperateListener implements FileOperate.IFileOpreate {
    final FileFragment fragment;

    FileOperateListener(FileFragment fileFragment) {
        this.fragment = fileFragment;
    }

    @Override
    public void click(int option) {
        if (fragment.fileOperate.anObjectItem == null) {
            fragment.page.onOperationSelected(fragment.getSelectedItems(), option);
        } else {
            fragment.page.onMoreOperation(fragment.fileOperate.anObjectItem, option);
        }
        fragment.fileOperate.closeFileOperatePopWindow();
        if (!(option == 6 || option == 7)) {
            fragment.refreshList();
        }
    }

    @Override
    public void dismiss() {
        FileFragment.setWindowAlpha(fragment, 1.0f);
    }

    @Override
    public void show() {
        FileFragment.setWindowAlpha(fragment, 0.5f);
    }
}
