/*
 * Handles a click on a downloading row's control. It keeps the adapter and the row position, not
 * the task, so each click reads the task currently at that position and then pauses or resumes it
 * through the adapter's downloadAPI.
 */
package com.lanmeto.anyshare.transport.ui;

import android.view.View;

import com.lanmeto.anyshare.transport.bean.DownloadTaskData;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class DownloadProgressClickListener implements View.OnClickListener {
    final DownLoadingAdapter adapter;
    final int position;

    DownloadProgressClickListener(DownLoadingAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        DownloadTaskData item = this.adapter.getItem(this.position);
        // getItem returns null for position -1 and for positions past the end, which happens when
        // the list has shrunk since this listener was bound.
        if (item != null) {
            // Status 2, 7 or 8 calls pauseTask. Status 3 or 1 calls resumeTask. Any other status
            // is ignored.
            if (item.status == DownloadTaskData.TASK_STATUS_DOWNLOADING) {
                this.adapter.downloadAPI.pauseTask(item);
            } else if (item.status == DownloadTaskData.TASK_STATUS_PAUSE || item.status == DownloadTaskData.TASK_STATUS_WAITTING) {
                this.adapter.downloadAPI.resumeTask(item, false);
            } else if (item.status == DownloadTaskData.TASK_STATUS_WAITING_NET || item.status == DownloadTaskData.TASK_STATUS_WAITING_WIFI) {
                this.adapter.downloadAPI.pauseTask(item);
            }
        }
    }
}
