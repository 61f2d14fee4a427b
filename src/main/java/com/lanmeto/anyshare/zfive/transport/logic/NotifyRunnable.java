/*
 * Runs the upload task's change callback with the task's data object, and does nothing when no
 * callback is set.
 */
package com.lanmeto.anyshare.zfive.transport.logic;

class NotifyRunnable implements Runnable {

    final UploadTask task;

    NotifyRunnable(UploadTask uploadTask) {
        task = uploadTask;
    }

    @Override
    public void run() {
        if (task.callback != null) {
            task.callback.onChanged(task.task);
        }
    }
}
