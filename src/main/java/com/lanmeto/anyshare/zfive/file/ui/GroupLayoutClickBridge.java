/*
 * Connects one Five_GroupLayout to the adapter: a tapped button's tag is passed on with the stored
 * group position to childClickListener.
 */
package com.lanmeto.anyshare.zfive.file.ui;

class GroupLayoutClickBridge implements Five_GroupLayout.OnGroupChildClickListener {
	final int	position;
	final FileExpandableAdapter adapter;
	
	
	GroupLayoutClickBridge(FileExpandableAdapter fileExpandableAdapter,
			int groupPosition) {
		super();
		this.adapter = fileExpandableAdapter;
		this.position = groupPosition;
	}
	
	@Override
	public void onChildClick(int childPosition) {
	    adapter.childClickListener.onChildItemClick(position, childPosition);
	}
}
