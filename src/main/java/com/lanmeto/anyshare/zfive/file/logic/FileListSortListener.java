/*
 * Applies the sort and display choices made in the sort popup. A sort choice writes the page's
 * static sortField and sortOrder, updates the popup, saves the choice, reloads through the
 * presenter and reports it to the page's callback. Name sorts ascending and time sorts descending.
 * A display choice leaves select mode, restores the title and swaps which of the list and grid
 * views is visible.
 */
package com.lanmeto.anyshare.zfive.file.logic;

import android.view.View;

import com.lanmeto.anyshare.zfive.customview.Five_FileSortOperateManager;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

class FileListSortListener implements Five_FileSortOperateManager.SortOperateListener {
    final Five_FileListPage page;

    FileListSortListener(Five_FileListPage listPage) {
        page = listPage;
    }

    @Override
    public void onSortByName() {
        Five_FileListPage.sortField = "name";
        Five_FileListPage.sortOrder = "asc";
        page.sortOperateManager.updateSortState(true);
        PreferenceUtil.saveSortByName(page.mAty,true);
        // retryLoad takes no sort arguments, so the statics are written before it;
        // FileListOperateListener reads the same statics when a folder is created.
        page.presenter.retryLoad();
        page.callback.onSortChanged(true,true);
    }

    @Override
    public void onSortByTime() {
        Five_FileListPage.sortField = "time";
        Five_FileListPage.sortOrder = "desc";
        page.sortOperateManager.updateSortState(false);
        PreferenceUtil.saveSortByName(page.mAty,false);
        page.presenter.retryLoad();
        page.callback.onSortChanged(false,true);
    }

    @Override
    public void onShowByList() {
        page.sortOperateManager.updateDisplayState(true);
        PreferenceUtil.saveListMode(page.mAty,true);
        // Select mode is turned off before the views are swapped, so no selection carries over
        // from one view to the other.
        page.setSelectMode(false);
        page.presenter.showCurrentTitle();
        page.listView.setVisibility(View.VISIBLE);
        page.gridView.setVisibility(View.GONE);
        page.callback.setListMode(true);
    }

    @Override
    public void onShowByGrid() {
        page.sortOperateManager.updateDisplayState(false);
        PreferenceUtil.saveListMode(page.mAty,false);
        page.setSelectMode(false);
        page.presenter.showCurrentTitle();
        page.listView.setVisibility(View.GONE);
        page.gridView.setVisibility(View.VISIBLE);
        page.callback.setListMode(false);
    }
}
