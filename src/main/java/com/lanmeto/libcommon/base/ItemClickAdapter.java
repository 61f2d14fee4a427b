/*
 * Adapter base that lets code act on an item's on-screen row by adapter index: it finds the
 * visible child view and passes that view's tag to onTagItem.
 */
package com.lanmeto.libcommon.base;

import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;

public abstract class ItemClickAdapter extends BaseAdapter{
	public void dispatchVisibleItem(int index,AbsListView listView){
		if(listView instanceof ListView){
			ListView currentListView=(ListView)listView;
			// Subtracting the header views converts list positions to adapter indexes: first
			// visible position 12 with 2 headers gives a start of 10, so index 13 maps to child 3.
			int visibleStartIndex=currentListView.getFirstVisiblePosition()-currentListView.getHeaderViewsCount();
			int visibleEndIndex=currentListView.getLastVisiblePosition()-currentListView.getHeaderViewsCount();
			if(index>=visibleStartIndex&&index<=visibleEndIndex){
				int indexInVisibleList=index-visibleStartIndex;
				View itemView=currentListView.getChildAt(indexInVisibleList);
				dispatchTagClick(itemView, index);
			}
		}else{
			// Any AbsListView that is not a ListView must be a GridView, or this cast throws
			// ClassCastException.
			GridView gridView=(GridView)listView;
			int visibleStartIndex=gridView.getFirstVisiblePosition();
			int visibleEndIndex=gridView.getLastVisiblePosition();
			if(index>=visibleStartIndex&&index<=visibleEndIndex){
				int indexInVisibleList=index-visibleStartIndex;
				View itemView=gridView.getChildAt(indexInVisibleList);
				dispatchTagClick(itemView, index);
			}
		}
	
	}
	
	public void dispatchTagClick(View view,int index){
		if(null!=view&&view.getTag()!=null){
			onTagItem(view.getTag(), index);
		}
	}
	
	public abstract void onTagItem(Object obj,int index);
	
}
