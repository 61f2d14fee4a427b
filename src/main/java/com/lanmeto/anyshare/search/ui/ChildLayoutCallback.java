package com.lanmeto.anyshare.search.ui;

import com.lanmeto.anyshare.file.ui.GroupLayout;

class ChildLayoutCallback implements GroupLayout.OnGroupItemClickListener {
    final SearchResultAdapter adapter;
    final int groupPosition;

    ChildLayoutCallback(SearchResultAdapter searchresultadapter,int i)
    {
        adapter = searchresultadapter;
        groupPosition = i;
    }

    @Override
    public void onItemClick(int i)
    {
        // Passes the group position from bind time together with the child index;
        // childClickListener must be non-null.
        adapter.childClickListener.onChildClick(groupPosition, i);
    }
}
