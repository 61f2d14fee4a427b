/*
 * Check-box listener for one FileExpandableAdapter row. It reports the toggle to the GrowingIO
 * agent, then only plays the adapter's scale pulse on that row's box. isChecked is ignored, so
 * item selection is not changed here.
 */
package com.lanmeto.anyshare.zfive.file.ui;

import android.widget.CompoundButton;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class CheckedChangeBridge implements CompoundButton.OnCheckedChangeListener {
	final FileExpandableAdapter adapter;
	final FileExpandableAdapter.ViewHolder	holder;
	
	CheckedChangeBridge(FileExpandableAdapter adapter, FileExpandableAdapter.ViewHolder holder) {
		super();
		this.adapter = adapter;
		this.holder = holder;
	}
	
	@Override
	@Instrumented
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		VdsAgent.onCheckedChanged(this, buttonView, isChecked);
		FileExpandableAdapter.scaleView(adapter, holder.checkBox);
	}
}
