/*
 * Maps scroll state changes of a Five_LoadMoreListView to its scrollStateListener and, when the
 * list stops at its last row, starts a load-more request instead of the idle callback.
 */
package com.lanmeto.anyshare.zfive.customview.listview;

import android.widget.AbsListView;

class LoadMoreScrollListener implements AbsListView.OnScrollListener {

	final Five_LoadMoreListView listView;

	LoadMoreScrollListener(Five_LoadMoreListView listView) {
		this.listView = listView;
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
		switch (scrollState) {

			case SCROLL_STATE_TOUCH_SCROLL:
				if (listView.scrollStateListener != null)
					listView.scrollStateListener.onScrollBegin();
				break;
			case SCROLL_STATE_FLING:
				if (listView.scrollStateListener != null)
					listView.scrollStateListener.onScrollEnd();
				break;

			case SCROLL_STATE_IDLE:
				// Loading starts only if the footer is enabled, the last row is visible, no load
				// is running and hasMore is set; otherwise onScrollIdle fires.
				if (listView.footerEnabled && listView.getLastVisiblePosition() == listView.getCount() - 1 && !listView.loading && listView.hasMore) {
					listView.setFooterVisible(true);
					if (listView.loadMoreListener != null) {
						// Set before onLoadMore so another idle at the bottom cannot start a
						// second load; the footer is shown even when no listener is set.
						listView.loading = true;
						listView.loadMoreListener.onLoadMore();
					}
				} else {
					if (listView.scrollStateListener != null)
						listView.scrollStateListener.onScrollIdle();
				}
				break;
		}
	}

	@Override
	public void onScroll(AbsListView absListView, int i, int i1, int i2) {

	}

}
