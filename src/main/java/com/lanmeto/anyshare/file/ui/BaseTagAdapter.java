package com.lanmeto.anyshare.file.ui;

import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ListView;

/*
 * Binds the view holder kept in a row view's tag.
 * bindVisibleItem refreshes a single row only while it is visible.
 */
public abstract class BaseTagAdapter extends BaseExpandableListAdapter {

	public abstract void bindItem(Object holder, int position);

	public void bindView(View convertView, int position) {
		if (convertView != null && convertView.getTag() != null) {
			Object holder = convertView.getTag();
			bindItem(holder, position);
		}
	}

	/**
	 * Positions exclude header views. Off-screen rows are skipped because they are bound when
	 * scrolled into view. The child index is relative to the first visible row.
	 */
	public void bindVisibleItem(int position, ListView listView) {
		int firstVisiblePosition = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();
		int lastVisiblePosition = listView.getLastVisiblePosition() - listView.getHeaderViewsCount();
		if (position < firstVisiblePosition || position > lastVisiblePosition) {
			return;
		}

		View view = listView.getChildAt(position - firstVisiblePosition);
		bindView(view, position);
	}
}
