/*
 * Worker thread that deletes upload tasks and then history items through the fragment's uploadApi,
 * then sends an empty message with what 0 to the given handler.
 */
package com.lanmeto.anyshare.transport.ui;

import android.os.Handler;

import java.util.ArrayList;

class UploadListThread extends Thread {
    final UploadFragment fragment;
    final ArrayList tasks;
    final ArrayList items;
    final Handler handler;

    UploadListThread(UploadFragment uploadFragment, ArrayList tasklist, ArrayList items, Handler handler) {
        fragment = uploadFragment;
        tasks = tasklist;
        this.items = items;
        this.handler = handler;
    }

    @Override
    public void run() {
        super.run();
        fragment.uploadApi.deleteTasks(tasks);
        fragment.uploadApi.deleteHistoryItems(items);
        // Reached only when both deletes return; an exception in either one skips it.
        handler.sendEmptyMessage(0);
    }
}
