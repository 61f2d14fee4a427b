/*
 * Carries out the action picked in the operation popup. With no current item the picked action
 * applies to the chosen items; otherwise it applies to that one item. Copy and move go to the
 * destination chooser, with 0 for copy and 1 for move. While the popup is shown the window is
 * dimmed to 0.5, and cancelling it restores full opacity.
 */
package com.lanmeto.anyshare.zfive.file.logic;

import android.os.Parcelable;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.customview.Five_FileOperate;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;

import java.util.ArrayList;

/**
 * File operation callback handler - implements FileOperateListener
 */
class FileOperateCallback implements Five_FileOperate.FileOperateListener {
    final Five_FileListPage page;

    FileOperateCallback(Five_FileListPage page) { this.page = page; }

    @Override
    public
    void onOperationSelected(int type) {
        // A null current item means a batch action. Only types 1, 4, 5 and 7 are handled here, and
        // any other type leaves the popup open.
        if (page.fileOperate.currentItem == null) {
            switch (type) {
                case 1:
                    //下载
                    page.presenter.downloadItem(false, null);
                    page.fileOperate.dismiss();
                    break;
                case 4:
                    //复制到
                    page.presenter.chooseDestinationForSelection(0);
                    page.fileOperate.dismiss();
                    break;
                case 5:
                    //移动到
                    if (page.presenter.getTopItem() == null) {
                        ToastUtils.showToastRes(page.mAty, R.string.file_move_root_unable);
                        // Returning before dismiss keeps the popup open after the toast when
                        // getTopItem is null.
                        return;
                    }
                    page.presenter.chooseDestinationForSelection(1);
                    page.fileOperate.dismiss();
                    break;
                case 7:
                    // The info view gets a null item and the chosen list, the reverse of the
                    // single-item call below.
                    page.presenter.showItemInfo((Five_ANObjectItem) null, page.presenter.getChosenItems());
                    page.fileOperate.dismiss();
                    break;
            }
        } else {
            switch (type) {
                case 0:
                    //查看
                    Parcelable scrollState = page.listView.getOnSaveInstanceState();
                    page.presenter.openItemWithState(scrollState, Five_FileListPage.sortOrder, Five_FileListPage.sortField, page.fileOperate.currentItem);
                    break;
                case 1:
                    //下载
                    page.presenter.downloadItem(false, page.fileOperate.currentItem);
                    break;
                case 2:
                    //内部共享
                    page.presenter.shareInnerLink(page.fileOperate.currentItem);
                    break;
                case 3:
                    //外链共享
                    page.presenter.shareExternalLink(page.fileOperate.currentItem);
                    break;
                case 4:
                    //复制
                    page.presenter.chooseDestination(0, page.fileOperate.currentItem);
                    break;
                case 5:
                    //移动
                    if (page.presenter.getTopItem() == null) {
                        ToastUtils.showToastRes(page.mAty, R.string.file_move_root_unable);
                        // As in the batch branch, this return skips the dismiss below, so the
                        // popup stays open.
                        return;
                    }
                    page.presenter.chooseDestination(1, page.fileOperate.currentItem);
                    break;
                case 6:
                    //重命名
                    page.presenter.fetchItemInfo(page.fileOperate.currentItem);
                    break;
                case 7:
                    page.presenter.showItemInfo(page.fileOperate.currentItem, (ArrayList) null);
                    break;
                case 8:
                    page.presenter.handleMoreAction(page.fileOperate.currentItem);
                    break;
            }
            // Runs after every type in this branch, including unmatched ones, except the blocked
            // move.
            page.fileOperate.dismiss();
        }
    }

    @Override
    public
    void onCancel() {
        page.setWindowAlpha(1.0F);
    }

    @Override
    public
    void onShown() {
        page.setWindowAlpha(0.5F);
    }
}
