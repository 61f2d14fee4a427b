/*
 * Forwards taps on rows of the search result LoadMoreListView to SearchActivity.onSearchItemClick,
 * passing the row position unchanged.
 */
package com.lanmeto.anyshare.search.ui;

import com.lanmeto.anyshare.customview.listview.LoadMoreListView;

class SearchItemClickAdapter implements LoadMoreListView.XItemClickListener  {
    final SearchActivity activity;
    SearchItemClickAdapter(SearchActivity activity) {
        this.activity =  activity;
    }

    @Override
    public void onItemClick(int pos) {
        activity.onSearchItemClick(pos);
    }
}
