package com.lanmeto.anyshare.zfive.file.ui;

class GroupLayoutClickBridge implements Five_GroupLayout.OnGroupChildClickListener {
	final int	position;
	final FileExpandableAdapter outer;
	
	
	GroupLayoutClickBridge(FileExpandableAdapter fileExpandableAdapter,
			int groupPosition) {
		super();
		this.outer = fileExpandableAdapter;
		this.position = groupPosition;
	}
	
	@Override
	public void onChildClick(int paramInt) {
	    // childClickListener must be set before a click. The group position is the one captured at
	    // bind time.
	    outer.childClickListener.onChildItemClick(position, paramInt);
	}
}
