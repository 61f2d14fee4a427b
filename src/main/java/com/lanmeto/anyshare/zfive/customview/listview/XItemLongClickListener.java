/*
 * Forwards long presses on Five_XSwipeRefreshListView's inner list to the caller, with the footer
 * row skipped and positions counted from the first non-header row.
 */
package com.lanmeto.anyshare.zfive.customview.listview;

import android.view.View;
import android.widget.AdapterView;

class XItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final Five_XSwipeRefreshListView xListView;

	XItemLongClickListener(Five_XSwipeRefreshListView xListView) {
		this.xListView = xListView;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (xListView.itemLongClickListener != null) {
			if (position != xListView.listView.getCount() - 1) {
				xListView.itemLongClickListener.onItemLongClick(parent, view, position - xListView.listView.getHeaderViewsCount(), id);
			}
		}
		// Returns true even when nothing was forwarded, so each long press is consumed.
		return true;
	}

}
