/*
 * Dims the window to half opacity while the sort menu is open and restores full opacity when it
 * closes.
 */
package com.lanmeto.anyshare.file.ui;

import com.lanmeto.anyshare.customview.FileSortOperateManager;

class SortOperateListener implements FileSortOperateManager.IFileSortOperate {
    final FileFragment fragment;

    SortOperateListener(FileFragment fileFragment) {
        this.fragment = fileFragment;
    }

    @Override
    public void onShow() {
        FileFragment.setWindowAlpha(fragment, 0.5f);
    }

    @Override
    public void onDismiss() {
        FileFragment.setWindowAlpha(fragment, 1.0f);
    }
}
