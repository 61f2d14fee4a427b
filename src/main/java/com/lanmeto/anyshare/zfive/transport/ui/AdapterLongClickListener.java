package com.lanmeto.anyshare.zfive.transport.ui;

import android.view.View;

class AdapterLongClickListener implements View.OnLongClickListener {
	final Five_MultiSelectAdapter adapter;
	final Object tag;

	AdapterLongClickListener(Five_MultiSelectAdapter adapter, Object tag) {
		this.adapter = adapter;
		this.tag = tag;
	}

	@Override
	public boolean onLongClick(View v) {
		adapter.showClearPopup(v, tag);
		// Returning true consumes the long click, so the row's click does not also fire.
		return true;
	}
}
