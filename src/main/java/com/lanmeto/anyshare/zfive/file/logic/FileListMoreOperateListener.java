/*
 * Routes the more-operations menu to the page's presenter: copy and move both open destination
 * choice, with 0 for copy and 1 for move, and rename calls selectedItemsOpen.
 */
package com.lanmeto.anyshare.zfive.file.logic;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.customview.Five_FileMoreOperateManager;
import com.lanmeto.anyshare.zfive.util.ToastUtils;

class FileListMoreOperateListener implements Five_FileMoreOperateManager.MoreOperateListener{
    final Five_FileListPage page;

    FileListMoreOperateListener(Five_FileListPage listPage) {
        page = listPage;
    }

    @Override
    public void onCopy() {
        page.presenter.chooseDestinationForSelection(0);
    }

    @Override
    public void onMove() {
        // With no top item, a toast refuses the move and no destination is chosen.
        if (page.presenter.getTopItem() == null) {
            ToastUtils.showToastRes(page.mAty, R.string.file_move_root_unable);
        } else {
            page.presenter.chooseDestinationForSelection(1);
        }
    }

    @Override
    public void onRename() {
        page.presenter.selectedItemsOpen();
    }

    @Override
    public void onDelete() {

    }
}
