/*
 * Runnable that hands the host task's taskData to its listener's onTaskUpdated, and does nothing
 * when no listener is set.
 */
package com.lanmeto.anyshare.transport.logic;

class NotifyRunnable implements Runnable {
    final UploadTask host;

    NotifyRunnable(UploadTask task) {
        host = task;
    }

    @Override
    public void run() {
        if (host.listener != null) {
            host.listener.onTaskUpdated(host.taskData);
        }
    }
}
