/*
 * Runs the delayed report that notifyListener queues for progress 5, checking again that a
 * listener is still set.
 */
package com.lanmeto.anyshare.imgbackup.logic;

class BackupRetryRunnable implements Runnable {
    final BackupUploadTask task;

    BackupRetryRunnable(BackupUploadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.listener != null) {
            task.listener.onTaskUpdated(task.task);
        }
    }
}
