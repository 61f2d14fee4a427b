/*
 * Runs on the handler it is posted to and passes the decoded bitmap to the callback of the
 * LoadTask that produced it.
 */
package com.lanmeto.anyshare.zfive.util;

import android.graphics.Bitmap;

class BitmapDeliveryRunnable implements Runnable {

    final AsyncBitmapLoader.LoadTask task;
    final Bitmap bitmap;

    BitmapDeliveryRunnable(AsyncBitmapLoader.LoadTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        task.callback.onLoaded(bitmap);
    }
}
