/*
 * Lets subclasses rebind a single row from its view tag through bindItem, and dispatchVisibleItem
 * first finds the on-screen child for a position.
 */
package com.lanmeto.anyshare.zfive.file.ui;

import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ListView;

/**
 * 增加了绑定和分发处理点击的methods
 */
public abstract class BaseFileListAdapter extends BaseExpandableListAdapter {

	public abstract void bindItem(Object tag, int pos);

	public void dispatchClick(View v, int pos) {
		if (v == null) {
			return;
		}
		Object tag = v.getTag();
		if (tag != null) {
			bindItem(tag, pos);
		}
	}

	public void dispatchVisibleItem(int pos, ListView listView) {
		// visible range without header views
		int fistPos = listView.getFirstVisiblePosition()-listView.getHeaderViewsCount();
		int lastPos = listView.getLastVisiblePosition()-listView.getHeaderViewsCount();
		// E.g. first visible 5 with one header gives fistPos 4, so pos 6 is child 2; off-screen
		// positions do nothing.
		if (pos >= fistPos && pos <= lastPos) {
			View v = listView.getChildAt(pos - fistPos);
			dispatchClick(v, pos);
		}
	}
}
