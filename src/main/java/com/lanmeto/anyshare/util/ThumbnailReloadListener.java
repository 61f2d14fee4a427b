/*
 * Does the same work as ThumbnailLoadListener. On a result for the task's document it decodes
 * task.path, rotates it by its EXIF orientation and calls onLoaded. In every other case it calls
 * onError.
 */
package com.lanmeto.anyshare.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.DocumentClient;

class ThumbnailReloadListener implements DocumentClient.ThumbnailListener {

    final ImageUtil.LoadImageTask task;

    ThumbnailReloadListener(ImageUtil.LoadImageTask task) {
        this.task = task;
    }

    @Override
    public void onFailure(String docid, Exception e, TimedInfo timedInfo) {
        this.task.callback.onError();
    }

    @Override
    public void onSuccess(String docid) {
        // A result for a different docid, or a task without an item, ends in onError.
        if (this.task.item != null && this.task.item.docid.equals(docid)) {
            Bitmap bitmap = BitmapFactory.decodeFile(this.task.path);
            if (bitmap != null) {
                // Rotation uses the EXIF data of the same file that was just decoded.
                bitmap = ImageUtil.rotateBitmap(bitmap, ImageUtil.getExifRotation(this.task.path));
                this.task.callback.onLoaded(bitmap);
            } else {
                this.task.callback.onError();
            }
        } else {
            this.task.callback.onError();
        }

    }


}
