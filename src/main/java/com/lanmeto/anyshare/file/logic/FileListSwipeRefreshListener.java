/*
 * The swipe spinner is stopped at once, before the presenter refresh is requested with the page's
 * static sort order and field.
 */
package com.lanmeto.anyshare.file.logic;

import android.support.v4.widget.SwipeRefreshLayout;

class FileListSwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final FileListPage page;

    FileListSwipeRefreshListener(FileListPage fileListPage) {
        this.page = fileListPage;
    }

    @Override
    public void onRefresh() {
        this.page.refreshLayout.setRefreshing(false);
        this.page.presenter.refresh(FileListPage.sortOrder, FileListPage.sortField);
    }
}
