/*
 * Posted by LoadBitmapTask to the loader's handler; it delivers the decoded bitmap to the task's
 * callback on the handler's thread.
 */
package com.lanmeto.anyshare.util;

import android.graphics.Bitmap;

class PostBitmapRunnable implements Runnable {
    final AsyncBitmapLoader.LoadBitmapTask task;
    final Bitmap bitmap;

    PostBitmapRunnable(AsyncBitmapLoader.LoadBitmapTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    public void run() {
        this.task.callback.onBitmapLoaded(this.bitmap);
    }
}
