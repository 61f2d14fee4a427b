/*
 * Forwards a tap inside a group's action layout to the adapter's child action listener, paired
 * with the group position captured when the handler was made.
 */
package com.lanmeto.anyshare.file.ui;

class ChildClickHandler implements GroupLayout.OnGroupItemClickListener {
    final ExpandableFileAdapter adapter;
    final int groupPosition;

    ChildClickHandler(ExpandableFileAdapter adapter, int groupPosition) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
    }

    @Override
    public void onItemClick(int index) {
        // childActionListener must be set before any action is tapped.
        adapter.childActionListener.onChildAction(this.groupPosition, index);
    }
}
