/*
 * Background thread that deletes a batch of download tasks and items through the fragment's
 * transportManager. It then sends an empty message (what 0) to the given handler so the refresh
 * happens on that handler's thread.
 */
package com.lanmeto.anyshare.transport.ui;

import android.os.Handler;

import java.util.ArrayList;

class DownloadListThread extends Thread {
    final DownloadFragment fragment;
    final ArrayList tasks;
    final ArrayList items;
    final Handler handler;

    DownloadListThread(DownloadFragment downloadFragment, ArrayList tasklist, ArrayList items, Handler handler) {
        fragment = downloadFragment;
        tasks = tasklist;
        this.items = items;
        this.handler = handler;
    }

    @Override
    public void run() {
        super.run();
        // Tasks are passed to deleteTasks, then items to removeItems, in that order.
        fragment.transportManager.deleteTasks(tasks);
        fragment.transportManager.removeItems(items);
        // Sent only after both calls return; an exception in either one skips it.
        handler.sendEmptyMessage(0);
    }
}
