/*
 * Bridges a thumbnail download back to a ThumbnailLoader.LoadTask: success decodes the file at the
 * task's path, rotates it by its EXIF orientation and passes the bitmap to the task's callback.
 */
package com.lanmeto.anyshare.zfive.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.client.DocumentHttpClient;

class ImageLoadListener implements DocumentHttpClient.FileCallback {
	final ThumbnailLoader.LoadTask task;

	ImageLoadListener(ThumbnailLoader.LoadTask task) {
		this.task = task;
	}

	@Override
	public void onSuccess(String mDocId) {
		// A null item or a docid other than the task's own gives onFailure without reading the
		// file.
		if (task.item != null && task.item.docid.equals(mDocId)) {
			Bitmap bitmap = BitmapFactory.decodeFile(task.path);
			if (bitmap != null) {
				bitmap = ThumbnailLoader.rotateBitmap(bitmap,ThumbnailLoader.readExifRotation(task.path));
				task.callback.onSuccess(bitmap);
			} else {
				task.callback.onFailure();
			}
		}else{
			 task.callback.onFailure();
		}
	}

	@Override
	public void onFailure(String exception, Exception e, FileDetail fileDetail) {
		task.callback.onFailure();
	}

}
