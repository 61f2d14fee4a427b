/*
 * Handles pull-to-refresh for Five_SearchSwipeRefreshListView, starting a refresh through
 * refreshLoadListener unless a load-more is pending.
 */
package com.lanmeto.anyshare.zfive.customview.listview;

import android.support.v4.widget.SwipeRefreshLayout;

class SearchRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	final Five_SearchSwipeRefreshListView searchListView;

	SearchRefreshListener(Five_SearchSwipeRefreshListView searchListView) {
		this.searchListView = searchListView;
	}

	@Override
	public void onRefresh() {
		if (!searchListView.loadMorePending) {
			searchListView.refreshPending = true;
			// Clearing noMoreData and collapsing the footer lets bottom scrolls load again after
			// the refresh.
			searchListView.setNoMoreData(false);
			searchListView.listView.setFooterVisible(false);
			if (searchListView.refreshLoadListener != null) {
				searchListView.refreshLoadListener.onRefresh();
			}
		} else {
			// A pending load wins: the spinner stops at once and no refresh is requested.
			searchListView.setRefreshing(false);
		}
	}

}
