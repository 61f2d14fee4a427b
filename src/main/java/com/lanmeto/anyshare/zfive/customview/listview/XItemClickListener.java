/*
 * Wraps the caller's item click listener for Five_XSwipeRefreshListView, sending each click to
 * VdsAgent first.
 */
package com.lanmeto.anyshare.zfive.customview.listview;

import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class XItemClickListener implements AdapterView.OnItemClickListener {

	final Five_XSwipeRefreshListView xListView;


	XItemClickListener(Five_XSwipeRefreshListView xListView) {
		this.xListView = xListView;
	}

	@Override
	@Instrumented
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		VdsAgent.onItemClick(this, parent, view, position, id);
		if (xListView.itemClickListener != null) {
			// The footer row is skipped and headers are subtracted, so position 4 with one header
			// reaches the caller as 3; with no listener set the click is only recorded.
			if (position != xListView.listView.getCount() - 1) {
				xListView.itemClickListener.onItemClick(parent, view, position - xListView.listView.getHeaderViewsCount(), id);
			}
		}
	}

}
