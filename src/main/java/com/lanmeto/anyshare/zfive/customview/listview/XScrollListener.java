/*
 * Watches the inner list's scroll state: touch scrolls and flings pass straight to
 * scrollStateListener, while coming to rest on the last row requests more data through
 * refreshAndLoadListener.
 */
package com.lanmeto.anyshare.zfive.customview.listview;

import android.widget.AbsListView;

class XScrollListener implements AbsListView.OnScrollListener {

	final Five_XSwipeRefreshListView xListView;

	XScrollListener(Five_XSwipeRefreshListView xListView) {
		this.xListView = xListView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {

			case SCROLL_STATE_IDLE:
				// Loading needs the footer enabled, the footer row visible at the bottom, no
				// refresh or load running and noMoreData false; otherwise onIdle fires.
				if (xListView.footerEnabled && xListView.listView.getLastVisiblePosition() == xListView.listView.getCount() - 1 && !xListView.refreshing && !xListView.loadingMore && !xListView.noMoreData) {
					xListView.listView.setFooterShown(true);
					if (xListView.refreshAndLoadListener != null) {
						// Set before the request so later idle events skip loading until
						// onLoadComplete clears it; with no listener set the footer shows but
						// nothing loads.
						xListView.loadingMore = true;
						xListView.refreshAndLoadListener.onLoadMoreRequested();
					}
				} else {
					if (xListView.scrollStateListener != null) {
						xListView.scrollStateListener.onIdle();
					}
				}
				break;

			case SCROLL_STATE_TOUCH_SCROLL:
				if (xListView.scrollStateListener != null) {
					xListView.scrollStateListener.onTouchScroll();
				}
				break;

			case SCROLL_STATE_FLING:
				if (xListView.scrollStateListener != null) {
					xListView.scrollStateListener.onFling();
				}
				break;
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

}
