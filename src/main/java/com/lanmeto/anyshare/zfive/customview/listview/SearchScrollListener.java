/*
 * Turns scroll state changes of Five_SearchSwipeRefreshListView's inner list into
 * scrollStateListener callbacks and, on stopping at the last row, into a load-more request through
 * refreshLoadListener.
 */
package com.lanmeto.anyshare.zfive.customview.listview;

import android.widget.AbsListView;

class SearchScrollListener implements AbsListView.OnScrollListener {

	final Five_SearchSwipeRefreshListView searchListView;

	SearchScrollListener(Five_SearchSwipeRefreshListView searchListView) {
		this.searchListView = searchListView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {

			case SCROLL_STATE_TOUCH_SCROLL:
				if (searchListView.scrollStateListener != null) {
					searchListView.scrollStateListener.onScrollBegin();
				}
				break;
			case SCROLL_STATE_FLING:
				if (searchListView.scrollStateListener != null) {
					searchListView.scrollStateListener.onScrollEnd();
				}
				break;
			case SCROLL_STATE_IDLE:
				// Every condition must hold: footer enabled, last row visible, no refresh or load
				// pending and more data available; if any fails, the idle callback fires instead.
				if (searchListView.footerEnabled && searchListView.listView.getLastVisiblePosition() == searchListView.listView.getCount() - 1 && !searchListView.refreshPending && !searchListView.loadMorePending && !searchListView.noMoreData) {
					searchListView.listView.setFooterVisible(true);
					if (searchListView.refreshLoadListener != null) {
						// Marked pending before onLoadMore so repeated idle events at the bottom
						// start one load, and SearchRefreshListener rejects pulls meanwhile;
						// without a listener the footer still shows.
						searchListView.loadMorePending = true;
						searchListView.refreshLoadListener.onLoadMore();
					}
				} else {
					if (searchListView.scrollStateListener != null) {
						searchListView.scrollStateListener.onScrollIdle();
					}
				}
				break;

		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

}
