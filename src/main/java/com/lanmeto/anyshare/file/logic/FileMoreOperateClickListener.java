/*
 * Routes the more-operations menu to the presenter. Copy and move open the destination picker,
 * rename asks the presenter for refreshChosenViews, and delete does nothing here.
 */
package com.lanmeto.anyshare.file.logic;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.customview.FileMoreOperateManager;
import com.lanmeto.anyshare.util.ToastHelper;

class FileMoreOperateClickListener implements FileMoreOperateManager.IFileMoreOperateClickListner {
    final FileListPage page;

    FileMoreOperateClickListener(FileListPage fileListPage) {
        this.page = fileListPage;
    }

    @Override
    public void copyClick() {
        // 0 requests a copy and 1 a move in startDestPickerSelected.
        this.page.presenter.startDestPickerSelected(0);
    }

    @Override
    public void moveClick() {
        // A null current item blocks the move with a toast; copy has no such check.
        if (this.page.presenter.getCurrentItem() == null) {
            ToastHelper.showToast(this.page.context, R.string.file_move_root_unable);
        } else {
            this.page.presenter.startDestPickerSelected(1);
        }
    }

    @Override
    public void renameClick() {
        this.page.presenter.refreshChosenViews();
    }

    @Override
    public void deleteClick() {
    }
}
