package com.lanmeto.anyshare.zfive.transport.ui;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class DownloadCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

	final Five_MultiSelectAdapter adapter;
	final CheckBox checkBox;

	DownloadCheckedChangeListener(Five_MultiSelectAdapter adapter, CheckBox checkBox) {
		this.adapter = adapter;
		this.checkBox = checkBox;
	}

	@Override
	@Instrumented
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Reports the change to the analytics agent first, then plays the adapter's pulse
		// animation on the checkbox.
		VdsAgent.onCheckedChanged(this, buttonView, isChecked);
		adapter.pulseView(checkBox);
	}
}
