/*
 * Collapses every other index below the list adapter's count whenever a group of the
 * Five_LoadMoreListView expands.
 */
package com.lanmeto.anyshare.zfive.customview.listview;

import android.widget.ExpandableListView;

// 设置二级列表在展开时，单一展开
class ExclusiveGroupExpandListener implements ExpandableListView.OnGroupExpandListener {

	final Five_LoadMoreListView listView;

	ExclusiveGroupExpandListener(Five_LoadMoreListView listView) {
		this.listView = listView;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		for (int i = 0; i < listView.getAdapter().getCount(); i++) {
			if (groupPosition != i) {
				listView.collapseGroup(i);
			}
		}
	}

}
