/*
 * Pull-to-refresh on the search list view asks the presenter to refresh with the page's static
 * sort order and field. Load-more does nothing.
 */
package com.lanmeto.anyshare.file.logic;

import com.lanmeto.anyshare.customview.listview.SearchSwipeRefreshListView;

class FileListPageRefreshListener implements SearchSwipeRefreshListView.OnRefreshAndLoadmoreListener {
    final FileListPage page;

    FileListPageRefreshListener(FileListPage fileListPage) {
        this.page = fileListPage;
    }

    @Override
    public void onRefresh() {
        this.page.presenter.refresh(FileListPage.sortOrder, FileListPage.sortField);
    }

    @Override
    public void onLoadMore() {
    }
}
