/*
 * Runs when the user pulls Five_XSwipeRefreshListView down, requesting a refresh unless a
 * load-more is running.
 */
package com.lanmeto.anyshare.zfive.customview.listview;

import android.support.v4.widget.SwipeRefreshLayout;

class XRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	final Five_XSwipeRefreshListView xListView;

	XRefreshListener(Five_XSwipeRefreshListView xListView) {
		this.xListView = xListView;
	}

	@Override
	public void onRefresh() {
		if (!xListView.loadingMore) {
			xListView.refreshing = true;
			xListView.setNoMoreData(false);
			// Only hides the footer, so its row keeps its space, unlike setFooterVisible(false).
			xListView.listView.setFooterShown(false);
			if (xListView.refreshAndLoadListener != null) {
				xListView.refreshAndLoadListener.onRefreshRequested();
			}
		} else {
			// While loadingMore is set, the spinner is dropped at once and the caller is not
			// asked.
			xListView.setRefreshing(false);
		}
	}

}
