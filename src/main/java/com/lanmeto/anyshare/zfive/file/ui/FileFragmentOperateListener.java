/*
 * Routes the choice made in the operation popup to the list page, and dims the window while the
 * popup is open and restores it afterwards.
 */
package com.lanmeto.anyshare.zfive.file.ui;

import com.lanmeto.anyshare.zfive.customview.Five_FileOperate;

/**
 * FileFragment 的 FileOperateListener 实现（3个回调方法）。
 */
class FileFragmentOperateListener implements Five_FileOperate.FileOperateListener {
    final Five_FileFragment fragment;

    FileFragmentOperateListener(Five_FileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOperationSelected(int operateType) {
        // With no currentItem, the action applies to all of the fragment's current items through
        // onSelectAction; otherwise it applies only to that single item.
        if (fragment.fileOperate.currentItem == null)
            fragment.listPage.onSelectAction(fragment.getCurrentItems(), operateType);
        else
            fragment.listPage.onItemAction(fragment.fileOperate.currentItem, operateType);

        fragment.fileOperate.dismiss();
        // The list is refreshed after every operation type except 4 and 5.
        if (operateType != 4 && operateType != 5)
            fragment.refreshList();
    }

    @Override
    public void onCancel() {
        fragment.setWindowAlpha(1f);
    }

    @Override
    public void onShown() {
        fragment.setWindowAlpha(0.5f);
    }
}
