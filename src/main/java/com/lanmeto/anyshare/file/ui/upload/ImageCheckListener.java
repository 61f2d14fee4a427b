package com.lanmeto.anyshare.file.ui.upload;

import android.widget.CompoundButton;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Forwards each checked change to the activity, which plays its scale animation on the button that
 * changed.
 */
class ImageCheckListener implements CompoundButton.OnCheckedChangeListener {
		final UploadImageActivity.ImageAdapter adapter;

		ImageCheckListener(UploadImageActivity.ImageAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		@Instrumented
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			VdsAgent.onCheckedChanged(this, buttonView, isChecked);
			adapter.activity.animateView(buttonView);
		}
	}
