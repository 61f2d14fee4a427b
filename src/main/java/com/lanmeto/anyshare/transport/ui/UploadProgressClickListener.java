/*
 * Click handler for the start or pause control of one row in UploadingAdapter. It holds the
 * adapter and the row position from when the listener was created.
 */
package com.lanmeto.anyshare.transport.ui;

import android.view.View;

import com.lanmeto.anyshare.transport.bean.UploadTaskData;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 上传或等待上传点击开始和暂停
 */
class UploadProgressClickListener implements View.OnClickListener {
    final com.lanmeto.anyshare.transport.ui.UploadingAdapter adapter;
    final int position;

    UploadProgressClickListener(final com.lanmeto.anyshare.transport.ui.UploadingAdapter uploadingAdapter, int position) {
        adapter = uploadingAdapter;
        this.position = position;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // The item is fetched again at click time, and a null item does nothing. Status 1, 7 or 8
        // calls resumeTask. Status 0, 3 or 4 calls cancelTask. Any other status does nothing.
        final UploadTaskData uploadTask = adapter.getItem(position);
        if (uploadTask != null) {
            int status = uploadTask.progress;
            if (status == 1) {
                adapter.uploadAPI.resumeTask(uploadTask);
            } else if (status == 4 || status == 0
                    || status == 3) {
                adapter.uploadAPI.cancelTask(uploadTask);
            } else if (status == 8 || status == 7) {
                adapter.uploadAPI.resumeTask(uploadTask);
            }
        }
    }
}
