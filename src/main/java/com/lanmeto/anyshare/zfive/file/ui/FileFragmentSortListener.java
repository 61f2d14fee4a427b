/*
 * Dims the fragment's window to alpha 0.5 while the sort popup is open, and sets it back to 1 when
 * the popup is dismissed.
 */
package com.lanmeto.anyshare.zfive.file.ui;

import com.lanmeto.anyshare.zfive.customview.Five_FileSortOperateManager;

/**
 * FileFragment 的 SortPopupListener 适配器。
 */
class FileFragmentSortListener implements Five_FileSortOperateManager.SortPopupListener {
    final Five_FileFragment fragment;

    FileFragmentSortListener(Five_FileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPopupShown() {
        // 显示时背景变暗
        fragment.setWindowAlpha(0.5f);
    }

    @Override
    public void onPopupDismissed() {
        fragment.setWindowAlpha(1f);
    }
}
