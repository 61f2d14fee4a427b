/*
 * Pull-to-refresh in the search list reloads through the presenter with the page's static sort
 * order and field. onLoadMore is empty, so loading more does nothing.
 */
package com.lanmeto.anyshare.zfive.file.logic;

import com.lanmeto.anyshare.zfive.customview.listview.Five_SearchSwipeRefreshListView;

/**
 * Search refresh listener - implements RefreshLoadListener
 */
class SearchRefreshListener implements Five_SearchSwipeRefreshListView.RefreshLoadListener {
    final Five_FileListPage page;

    SearchRefreshListener(Five_FileListPage page) { this.page = page; }

    @Override
    public
    void onRefresh() {
        page.presenter.refreshList(Five_FileListPage.sortOrder, Five_FileListPage.sortField);
    }

    @Override
    public
    void onLoadMore() {
    }
}
