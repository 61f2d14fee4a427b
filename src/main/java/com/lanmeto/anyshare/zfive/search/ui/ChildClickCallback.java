package com.lanmeto.anyshare.zfive.search.ui;

import com.lanmeto.anyshare.zfive.file.ui.Five_GroupLayout;

/**
 * 子节点点击回调
 */
class ChildClickCallback implements Five_GroupLayout.OnGroupChildClickListener {
    final ExpandSearchAdapter adapter;
    final int groupPosition;

    ChildClickCallback(ExpandSearchAdapter adapterContext, int position) {
        adapter = adapterContext;
        groupPosition = position;
    }

    @Override
    public void onChildClick(int childPosition) {
        // Forwards the group position captured when the row was bound. adapter.clickListener must
        // be set by then.
        adapter.clickListener.onGroupChildClick(groupPosition, childPosition);
    }
}
