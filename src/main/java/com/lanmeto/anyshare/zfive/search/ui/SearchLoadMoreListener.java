/*
 * Fetches the next page when the list reaches its end, repeating the trimmed current query with
 * the same scope rule as a keyword search and with the load-more flag set to true.
 */
package com.lanmeto.anyshare.zfive.search.ui;

import com.lanmeto.anyshare.zfive.customview.listview.Five_LoadMoreListView;

/**
 * 列表加载更多监听器
 */
class SearchLoadMoreListener implements Five_LoadMoreListView.LoadMoreListener {
    final Five_SearchActivity activity;

    SearchLoadMoreListener(Five_SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.presenter.search(activity.searchScope == 0 ? activity.currentFolder : null,
                activity.searchEditText.getText().toString().trim(), true);
    }
}
