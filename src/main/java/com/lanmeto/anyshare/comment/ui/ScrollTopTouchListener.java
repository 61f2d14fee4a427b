/*
 * Two touches on the title bar within 1000 ms jump the list to its first item and hide the
 * keyboard.
 */
package com.lanmeto.anyshare.comment.ui;

import android.view.MotionEvent;
import android.view.View;

class ScrollTopTouchListener implements View.OnTouchListener {

	ScrollTopTouchListener(final CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			long lastClickTime = System.currentTimeMillis();
			long timeD = lastClickTime - activity.lastClickTime;
			if (timeD < 1000) {// 双击事件
				activity.listView.setSelection(0);
				activity.hideKeyboard();
			} else {
				// Only a slow touch resets the stored time, so taps at 0, 600 and 900 ms all count
				// from the first.
				activity.lastClickTime = lastClickTime;
			}
			break;

		default:
			break;
		}
		return true;
	}

	final CommentActivity activity;
}
