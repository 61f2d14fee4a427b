/*
 * Receives the download result for a ThumbnailLoader.LoadTask and reports through the task's
 * callback: on success it decodes the file at task.path, rotates it by its EXIF orientation and
 * passes the bitmap on; every other outcome calls onFailure.
 */
package com.lanmeto.anyshare.zfive.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.client.DocumentHttpClient;

/**
 * Thumbnail bitmap load callback.
 */
class ThumbnailLoadCallback implements DocumentHttpClient.FileCallback{
    final ThumbnailLoader.LoadTask task;

    ThumbnailLoadCallback(ThumbnailLoader.LoadTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(String docid) {
        // A null task item or a docid differing from the downloaded one is reported as failure
        // without decoding.
        if (task.item==null || !task.item.docid.equals(docid)) {
            task.callback.onFailure();
        } else {
            // Decodes at full size, with no subsampling.
            Bitmap bitmap = BitmapFactory.decodeFile(task.path);
            if (bitmap != null) {
                int rotationDegrees = ThumbnailLoader.readExifRotation(task.path);
                bitmap = ThumbnailLoader.rotateBitmap(bitmap, rotationDegrees);
                task.callback.onSuccess(bitmap);
            } else {
                task.callback.onFailure();
            }
        }
    }

    @Override
    public void onFailure(String docid, Exception e, FileDetail fileDetail) {
        task.callback.onFailure();
    }
}
