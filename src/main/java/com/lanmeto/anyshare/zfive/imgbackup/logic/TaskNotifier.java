/*
 * Runnable that, when run, passes the uploader's task record to its listener, and does nothing if
 * no listener is set.
 */
package com.lanmeto.anyshare.zfive.imgbackup.logic;

class TaskNotifier implements Runnable
{
    final ImgUploader task;

    TaskNotifier(ImgUploader task)
    {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.listener != null) {
            task.listener.onChanged(task.task);
        }
    }
}
