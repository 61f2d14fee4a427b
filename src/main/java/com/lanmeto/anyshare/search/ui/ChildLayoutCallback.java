/*
 * Forwards a click on an item inside a GroupLayout to the adapter's childClickListener. It pairs
 * the clicked position with the group position captured at bind time, so the listener must be set
 * before any click arrives.
 */
package com.lanmeto.anyshare.search.ui;

import com.lanmeto.anyshare.file.ui.GroupLayout;

class ChildLayoutCallback implements GroupLayout.OnGroupItemClickListener {
    final SearchResultAdapter adapter;
    final int groupPosition;

    ChildLayoutCallback(SearchResultAdapter adapter,int groupPosition)
    {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
    }

    @Override
    public void onItemClick(int position)
    {
        adapter.childClickListener.onChildClick(groupPosition, position);
    }
}
