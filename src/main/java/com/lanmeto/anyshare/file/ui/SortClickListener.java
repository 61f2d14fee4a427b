/*
 * Applies choices from the sort menu. Name or time sort updates the header, stores the choice in
 * preferences, re-sorts what is shown and passes the order to the page. List or grid updates the
 * header, stores the style, swaps the two layouts, tells the page and refreshes the list.
 */
package com.lanmeto.anyshare.file.ui;

import com.lanmeto.anyshare.customview.FileSortOperateManager;
import com.example.asacpubliclibrary.utils.AppPreferences;

class SortClickListener implements FileSortOperateManager.IFileSortOperateClickListner {
    final FileFragment fragment;

    SortClickListener(FileFragment fileFragment) {
        this.fragment = fileFragment;
    }

    @Override
    public void nameSortClick() {
        fragment.sortHeader.setEnableState(true);
        AppPreferences.setBySort(fragment.context, true);
        // The shown list is re-sorted before the page learns the new order.
        fragment.refreshSorted();
        fragment.page.setSortOrder(true);
    }

    @Override
    public void timeSortClick() {
        fragment.sortHeader.setEnableState(false);
        AppPreferences.setBySort(fragment.context, false);
        fragment.refreshSorted();
        fragment.page.setSortOrder(false);
    }

    @Override
    public void listShowClick() {
        fragment.sortHeader.setShowState(true);
        AppPreferences.setFileListShowStyle(fragment.context, true);
        // 0 is View.VISIBLE and 8 is View.GONE, so exactly one of the list and grid layouts is
        // shown.
        fragment.listLayout.setVisibility(0);
        fragment.gridLayout.setVisibility(8);
        fragment.page.selectListMode(true);
        fragment.refreshList();
    }

    @Override
    public void gridShowClick() {
        fragment.sortHeader.setShowState(false);
        AppPreferences.setFileListShowStyle(fragment.context, false);
        fragment.listLayout.setVisibility(8);
        fragment.gridLayout.setVisibility(0);
        fragment.page.selectListMode(false);
        fragment.refreshList();
    }
}
