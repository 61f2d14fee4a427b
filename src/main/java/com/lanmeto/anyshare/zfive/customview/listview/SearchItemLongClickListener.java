package com.lanmeto.anyshare.zfive.customview.listview;

import android.view.View;
import android.widget.AdapterView;

class SearchItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final Five_SearchSwipeRefreshListView searchListView;

	SearchItemLongClickListener(Five_SearchSwipeRefreshListView searchListView) {
		this.searchListView = searchListView;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
		boolean isFooter = i == searchListView.listView.getCount() - 1;
		// Only the first expanded group shifts the position
		for(int j = 0; j<searchListView.listView.getExpandableListAdapter().getGroupCount() - 1;j++){
			if(searchListView.listView.isGroupExpanded(j) ){
				if(i > j + 1+1){
					i -- ;
				}
				break;
			}
		}
		// The footer row, found before the group adjustment, is skipped and headers are subtracted, as for
		// plain clicks.
		if (searchListView.itemLongClickListener != null) {
			if (!isFooter) {
				searchListView.itemLongClickListener.onItemLongClick(adapterView, view, i - searchListView.listView.getHeaderViewsCount(), l);
			}
		}
		// Always consumes the long press, even when nothing is forwarded.
		return true;
	}

}
