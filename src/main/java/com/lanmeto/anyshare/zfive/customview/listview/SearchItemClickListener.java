/*
 * Reports each click to VdsAgent, then forwards it to the Five_SearchSwipeRefreshListView's
 * itemClickListener if one is set.
 */
package com.lanmeto.anyshare.zfive.customview.listview;

import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class SearchItemClickListener implements AdapterView.OnItemClickListener {

	final Five_SearchSwipeRefreshListView searchListView;

	SearchItemClickListener(Five_SearchSwipeRefreshListView searchListView) {
		this.searchListView = searchListView;
	}

	@Override
	@Instrumented
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		VdsAgent.onItemClick(this, parent, view, position, id);
		if (searchListView.itemClickListener != null) {
			// The inner list's last row is taken as the footer and ignored; other positions lose
			// the header count, so row 3 with two headers reaches the caller as 1.
			if (position != searchListView.listView.getCount() - 1) {
				searchListView.itemClickListener.onItemClick(parent, view, position - searchListView.listView.getHeaderViewsCount(), id);
			}
		}
	}

}
