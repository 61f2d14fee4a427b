package com.lanmeto.anyshare.zfive.file.ui;

import android.view.View;

import com.lanmeto.anyshare.zfive.customview.Five_FileSortOperateManager;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

/**
 * FileFragment 的 SortOperateListener 适配器（排序/视图模式切换，4个回调方法）。
 */
class FileFragmentViewModeListener implements Five_FileSortOperateManager.SortOperateListener {
    final Five_FileFragment fragment;

    FileFragmentViewModeListener(Five_FileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSortByName() {
        // The sort popup marks name or time as the chosen order.
        fragment.fileAdapter.updateSortState(true);
        // The choice is saved, then applied here, then passed to the list page.
        PreferenceUtil.setSortByName(fragment.context, true);
        fragment.applySort();
        fragment.listPage.setSortByName(true);
    }

    @Override
    public void onSortByTime() {
        fragment.fileAdapter.updateSortState(false);
        PreferenceUtil.setSortByName(fragment.context, false);
        fragment.applySort();
        fragment.listPage.setSortByName(false);
    }

    @Override
    public void onShowByList() {
        // The sort popup marks list or grid as the chosen display. This matches
        // setListMode, where true shows the list layout.
        fragment.fileAdapter.updateDisplayState(true);
        PreferenceUtil.setListMode(fragment.context, true);
        fragment.listLayout.setVisibility(View.VISIBLE);
        fragment.gridLayout.setVisibility(View.GONE);
        fragment.listPage.setViewMode(true);
        // Refreshes after switching layouts so the newly visible one gets filled.
        fragment.refreshList();
    }

    @Override
    public void onShowByGrid() {
        fragment.fileAdapter.updateDisplayState(false);
        PreferenceUtil.setListMode(fragment.context, false);
        fragment.listLayout.setVisibility(View.GONE);
        fragment.gridLayout.setVisibility(View.VISIBLE);
        fragment.listPage.setViewMode(false);
        fragment.refreshList();
    }
}
