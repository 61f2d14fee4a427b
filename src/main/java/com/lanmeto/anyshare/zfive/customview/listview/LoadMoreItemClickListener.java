/*
 * Forwards item clicks from a Five_LoadMoreListView to its itemClickListener after reporting each
 * click to the VdsAgent analytics agent.
 */
package com.lanmeto.anyshare.zfive.customview.listview;

import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class LoadMoreItemClickListener implements AdapterView.OnItemClickListener {

	final Five_LoadMoreListView listView;

	LoadMoreItemClickListener(Five_LoadMoreListView listView) {
		this.listView = listView;
	}

	@Override
	@Instrumented
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		VdsAgent.onItemClick(this, adapterView, view, i, l);
		if (listView.itemClickListener != null) {
			// The last row is taken as the load-more footer and never forwarded; other positions
			// drop the header count, so with one header row 1 arrives as 0.
			if (i != listView.getCount() - 1) {
				listView.itemClickListener.onItemClick(adapterView, view, i - listView.getHeaderViewsCount(), l);
			}
		}
	}

}
