/*
 * Turns a tap on a group header of the load-more list into a call to its group callback with the
 * group position, so groups never open on tap.
 */
package com.lanmeto.anyshare.zfive.customview.listview;

import android.view.View;
import android.widget.ExpandableListView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class LoadMoreGroupClickForwarder implements ExpandableListView.OnGroupClickListener {

	final Five_LoadMoreListView listView;
	final Five_LoadMoreListView.LoadMoreGroupClickListener callback;

	LoadMoreGroupClickForwarder(Five_LoadMoreListView listView, Five_LoadMoreListView.LoadMoreGroupClickListener callback) {
		this.listView = listView;
		this.callback = callback;
	}

	@Override
	@Instrumented
	public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
		VdsAgent.onGroupClick(this, expandableListView, view, i, l);
		listView.collapseAllGroups();
		callback.onGroupClick(i);
		// Collapsing again after the callback closes any group the callback expanded.
		listView.collapseAllGroups();
		VdsAgent.handleClickResult(new Boolean(true));
		// Returning true marks the click handled, so the list does not expand the tapped group
		// itself.
		return true;
	}

}
