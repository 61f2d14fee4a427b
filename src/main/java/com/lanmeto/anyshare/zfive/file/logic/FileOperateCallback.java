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
        // With no current item, the menu acts on the selected items. Otherwise it acts on the
        // single item it was opened for.
        if (page.fileOperate.currentItem == null) {
            switch (type) {
                case 1:
                    //新建文件夹
                    page.presenter.showNameDialog(false, null);
                    page.fileOperate.dismiss();
                    break;
                case 4:
                    //复制到
                    page.presenter.copyOrMoveSelected(0);
                    page.fileOperate.dismiss();
                    break;
                case 5:
                    //移动到
                    if (page.presenter.getCurrentFolder() == null) {
                        // A move from the root is refused. The early return also skips dismiss, so
                        // the menu stays open.
                        ToastUtils.showToastRes(page.context, R.string.file_move_root_unable);
                        return;
                    }
                    page.presenter.copyOrMoveSelected(1);
                    page.fileOperate.dismiss();
                    break;
                case 7:
                    // The selected list is passed with no single item. The single-item branch
                    // below does the reverse.
                    page.presenter.processItems((Five_ANObjectItem) null, page.presenter.getSelectedItems());
                    page.fileOperate.dismiss();
                    break;
            }
        } else {
            switch (type) {
                case 0:
                    //查看
                    Parcelable scrollState = page.listView.getOnSaveInstanceState();
                    page.presenter.viewItem(scrollState, Five_FileListPage.sortOrder, Five_FileListPage.sortField, page.fileOperate.currentItem);
                    break;
                case 1:
                    //重命名
                    page.presenter.showNameDialog(false, page.fileOperate.currentItem);
                    break;
                case 2:
                    //多选
                    page.presenter.startMultiSelect(page.fileOperate.currentItem);
                    break;
                case 3:
                    //查看权限
                    page.presenter.showPermissions(page.fileOperate.currentItem);
                    break;
                case 4:
                    //复制
                    page.presenter.copyOrMove(0, page.fileOperate.currentItem);
                    break;
                case 5:
                    //移动
                    if (page.presenter.getCurrentFolder() == null) {
                        ToastUtils.showToastRes(page.context, R.string.file_move_root_unable);
                        return;
                    }
                    page.presenter.copyOrMove(1, page.fileOperate.currentItem);
                    break;
                case 6:
                    //删除
                    page.presenter.delete(page.fileOperate.currentItem);
                    break;
                case 7:
                    page.presenter.processItems(page.fileOperate.currentItem, (ArrayList) null);
                    break;
                case 8:
                    page.presenter.handleMoreAction(page.fileOperate.currentItem);
                    break;
            }
            // Every type in the single-item branch dismisses, even one that matches no case. In
            // the selection branch, a type that matches no case leaves the menu open.
            page.fileOperate.dismiss();
        }
    }

    @Override
    public
    void onCancel() {
        // Restores the full alpha that onShown and ItemActionHandler dimmed to 0.5.
        page.setWindowAlpha(1.0F);
    }

    @Override
    public
    void onShown() {
        page.setWindowAlpha(0.5F);
    }
}
