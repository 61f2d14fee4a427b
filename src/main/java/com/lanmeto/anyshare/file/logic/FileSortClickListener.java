/*
 * Applies choices from the sort and layout menu. A sort choice writes the static sortField and
 * sortOrder, which the other listeners pass to the presenter, then stores the choice in
 * preferences, reloads and updates the page actions. A layout choice stores the style, leaves
 * choose mode and makes exactly one of the list and grid visible.
 */
package com.lanmeto.anyshare.file.logic;

import android.view.View;

import com.lanmeto.anyshare.customview.FileSortOperateManager;
import com.example.asacpubliclibrary.utils.AppPreferences;

class FileSortClickListener implements FileSortOperateManager.IFileSortOperateClickListner {
    final FileListPage page;

    FileSortClickListener(FileListPage fileListPage) {
        this.page = fileListPage;
    }

    @Override
    public void nameSortClick() {
        // Name sorts ascending and time sorts descending. The boolean given to setBySort and
        // setSortState is true for name and false for time.
        FileListPage.sortField = "name";
        FileListPage.sortOrder = "asc";
        this.page.sortManager.setEnableState(true);
        AppPreferences.setBySort(this.page.context, true);
        this.page.presenter.retryLoad();
        this.page.actions.setSortState(true, true);
    }

    @Override
    public void timeSortClick() {
        FileListPage.sortField = "time";
        FileListPage.sortOrder = "desc";
        this.page.sortManager.setEnableState(false);
        AppPreferences.setBySort(this.page.context, false);
        this.page.presenter.retryLoad();
        this.page.actions.setSortState(false, true);
    }

    @Override
    public void listShowClick() {
        // True here stands for list layout in the menu, in preferences and in setListMode alike.
        this.page.sortManager.setShowState(true);
        AppPreferences.setFileListShowStyle(this.page.context, true);
        this.page.setSelectMode(false);
        this.page.presenter.showCurrentTitle();
        // Only one of the list and grid is laid out.
        this.page.listView.setVisibility(View.VISIBLE);
        this.page.gridView.setVisibility(View.GONE);
        this.page.actions.setListMode(true);
    }

    @Override
    public void gridShowClick() {
        this.page.sortManager.setShowState(false);
        AppPreferences.setFileListShowStyle(this.page.context, false);
        this.page.setSelectMode(false);
        this.page.presenter.showCurrentTitle();
        this.page.listView.setVisibility(View.GONE);
        this.page.gridView.setVisibility(View.VISIBLE);
        this.page.actions.setListMode(false);
    }
}
