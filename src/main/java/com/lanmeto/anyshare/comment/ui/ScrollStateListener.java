/*
 * Hides the soft keyboard whenever the comment list reports that it is scrolling; fling and stop
 * events are ignored.
 */
package com.lanmeto.anyshare.comment.ui;

import com.lanmeto.anyshare.customview.listview.XSwipeRefreshListView;

class ScrollStateListener implements XSwipeRefreshListView.OnScrollStateChanged {

	ScrollStateListener(final CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void fling() {

	}

	@Override
	public void Scrolling() {
		activity.hideKeyboard();
	}

	@Override
	public void stopScroll() {

	}

	final CommentActivity activity;
}
