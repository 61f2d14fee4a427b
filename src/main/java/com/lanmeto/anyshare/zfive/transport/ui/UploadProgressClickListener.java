/*
 * Handles a tap on an uploading row's progress control. The task is looked up by position when the
 * tap happens; progress 1, 7 or 8 cancels it through the adapter's uploadApi, 0, 3 or 4 starts it,
 * and any other code or a null task does nothing.
 */
package com.lanmeto.anyshare.zfive.transport.ui;

import android.view.View;

import com.lanmeto.anyshare.zfive.transport.bean.Five_UploadTaskData;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class UploadProgressClickListener implements View.OnClickListener {
	final UploadingAdapter adapter;
	final int position;

	UploadProgressClickListener(UploadingAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		Five_UploadTaskData task = adapter.getItem(position);
		if (task != null) {
			int progress = task.progress;
			if (progress == 1) {
				adapter.uploadApi.cancelTask(task);
			} else if (progress != 4
			        && progress != 0
			        && (progress != 3)) {
				if (progress == 8
				        || progress == 7) {
					adapter.uploadApi.cancelTask(task);
				}
			} else {
				adapter.uploadApi.startTask(task);
			}
		}
	}

}
