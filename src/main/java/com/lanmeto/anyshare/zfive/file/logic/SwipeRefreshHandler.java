/*
 * The swipe spinner is stopped first, then the presenter reloads the list using the page's static
 * sort order and field.
 */
package com.lanmeto.anyshare.zfive.file.logic;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Swipe-to-refresh handler - implements OnRefreshListener
 */
class SwipeRefreshHandler implements SwipeRefreshLayout.OnRefreshListener {
    final Five_FileListPage page;

    SwipeRefreshHandler(Five_FileListPage page) { this.page = page; }

    @Override
    public
    void onRefresh() {
        page.swipeRefreshLayout.setRefreshing(false);
        page.presenter.refreshList(Five_FileListPage.sortOrder, Five_FileListPage.sortField);
    }
}
