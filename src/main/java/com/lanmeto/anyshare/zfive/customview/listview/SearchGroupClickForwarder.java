/*
 * Turns a tap on a group header of the search list into a call to its group callback with the
 * group position, collapsing all groups first but, unlike the load-more list, not again
 * afterwards.
 */
package com.lanmeto.anyshare.zfive.customview.listview;

import android.view.View;
import android.widget.ExpandableListView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class SearchGroupClickForwarder implements ExpandableListView.OnGroupClickListener {

	final Five_SearchSwipeRefreshListView searchListView;
	final Five_SearchSwipeRefreshListView.SearchGroupClickListener callback;

	SearchGroupClickForwarder(Five_SearchSwipeRefreshListView searchListView, Five_SearchSwipeRefreshListView.SearchGroupClickListener callback) {
		this.searchListView = searchListView;
		this.callback = callback;
	}

	@Override
	@Instrumented
	public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
		// Reports the click to the GrowingIO agent before any handling.
		VdsAgent.onGroupClick(this, expandableListView, view, i, l);
		searchListView.collapseAllGroups();
		callback.onGroupClick(i);
		VdsAgent.handleClickResult(new Boolean(true));
		// Returning true keeps the list from expanding the tapped group itself.
		return true;
	}

}
