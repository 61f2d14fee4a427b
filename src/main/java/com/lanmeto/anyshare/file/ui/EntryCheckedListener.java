/*
 * Forwards each check change on a child row's checkbox first to the VdsAgent tracking hook, then
 * to the adapter's scale animation on that same row's select box.
 */
package com.lanmeto.anyshare.file.ui;

import android.widget.CompoundButton;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class EntryCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final EntryDocAdapter.ChildViewHolder holder;
	final EntryDocAdapter adapter;

	EntryCheckedListener(EntryDocAdapter adapter, EntryDocAdapter.ChildViewHolder mChildHolder) {
		this.adapter = adapter;
		this.holder = mChildHolder;
	}

	@Override
	@Instrumented
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		VdsAgent.onCheckedChanged(this, buttonView, isChecked);
		adapter.playScaleAnimation(holder.selectBox);
	}
}
