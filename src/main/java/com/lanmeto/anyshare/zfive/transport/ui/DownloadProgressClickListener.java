/*
 * Turns a tap on a downloading row's control into a pause or resume call on the adapter's task
 * manager, chosen by the task's current status.
 */
package com.lanmeto.anyshare.zfive.transport.ui;

import android.view.View;

import com.lanmeto.anyshare.zfive.transport.bean.Five_DownloadTaskData;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class DownloadProgressClickListener implements View.OnClickListener {
    final DownloadingAdapter adapter;
    final int position;

    DownloadProgressClickListener(DownloadingAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // The position is fixed when the listener is made, so the task is looked up again at tap
        // time. getItem returns null for -1 or an index past the end, and then the tap does
        // nothing.
        Five_DownloadTaskData item = adapter.getItem(position);
        if (item != null) {
            // Statuses 2, 7 and 8 pause the task (addTask); 1 and 3 resume it; any other status is ignored.
            if (item.status == Five_DownloadTaskData.TASK_STATUS_DOWNLOADING) {
                adapter.taskManager.pauseTask(item);
            } else if (item.status != Five_DownloadTaskData.TASK_STATUS_PAUSE && item.status != Five_DownloadTaskData.TASK_STATUS_WAITTING) {
                if (item.status == Five_DownloadTaskData.TASK_STATUS_WAITING_NET || item.status == Five_DownloadTaskData.TASK_STATUS_WAITING_WIFI) {
                    adapter.taskManager.pauseTask(item);
                }
            } else {
                adapter.taskManager.resumeTask(item, false);
            }
        }
    }
}
