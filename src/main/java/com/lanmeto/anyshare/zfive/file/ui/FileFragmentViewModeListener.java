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
        // Sorting by name reads thumbnails only from cache. Sorting by time loads them.
        fragment.fileAdapter.setUseCacheOnly(true);
        // The choice is saved, then applied here, then passed to the list page.
        PreferenceUtil.setSortByName(fragment.context, true);
        fragment.applySort();
        fragment.listPage.setSortByName(true);
    }

    @Override
    public void onSortByTime() {
        fragment.fileAdapter.setUseCacheOnly(false);
        PreferenceUtil.setSortByName(fragment.context, false);
        fragment.applySort();
        fragment.listPage.setSortByName(false);
    }

    @Override
    public void onShowByList() {
        // List mode turns select mode on and grid mode turns it off. This matches
        // onSelectModeChanged, where select mode shows the list layout.
        fragment.fileAdapter.setSelectMode(true);
        PreferenceUtil.setListMode(fragment.context, true);
        fragment.listLayout.setVisibility(View.VISIBLE);
        fragment.gridLayout.setVisibility(View.GONE);
        fragment.listPage.setViewMode(true);
        // Refreshes after switching layouts so the newly visible one gets filled.
        fragment.refreshList();
    }

    @Override
    public void onShowByGrid() {
        fragment.fileAdapter.setSelectMode(false);
        PreferenceUtil.setListMode(fragment.context, false);
        fragment.listLayout.setVisibility(View.GONE);
        fragment.gridLayout.setVisibility(View.VISIBLE);
        fragment.listPage.setViewMode(false);
        fragment.refreshList();
    }
}
