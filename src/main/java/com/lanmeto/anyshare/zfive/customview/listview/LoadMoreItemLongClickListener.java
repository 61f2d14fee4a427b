/*
 * Forwards long presses to the Five_LoadMoreListView's itemLongClickListener, skipping the last
 * row and removing header rows from the position.
 */
package com.lanmeto.anyshare.zfive.customview.listview;

import android.view.View;
import android.widget.AdapterView;

class LoadMoreItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final Five_LoadMoreListView listView;

	LoadMoreItemLongClickListener(Five_LoadMoreListView listView) {
		this.listView = listView;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
		if (listView.itemLongClickListener != null) {
			if (i != listView.getCount() - 1) {
				listView.itemLongClickListener.onItemLongClick(adapterView, view, i - listView.getHeaderViewsCount(), l);
			}
		}
		// Reports the press as consumed even when nothing was forwarded, so no click follows it.
		return true;
	}

}
