/*
 * Queries the media store for every external image, sorted by the DATA column descending. Images
 * whose file still exists are grouped into the activity's folderImagesMap, keyed by parent
 * directory name. When the cursor is exhausted, the task posts message 126 to scanHandler, whose
 * handler builds the folder list from the map.
 */
package com.lanmeto.anyshare.file.ui.upload;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import com.example.asacpubliclibrary.bean.upload.ANPictureInfo;
import com.example.asacpubliclibrary.bean.upload.UploadFileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class ImageScanTask implements Runnable {
		final UploadImageActivity activity;
		ImageScanTask(UploadImageActivity activity_) {
			activity = activity_;
		}
		@Override
		public void run() {
			ContentResolver mContentResolver = activity.getContentResolver();
			Cursor cursor = mContentResolver
					.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							new String[] { MediaStore.Images.Media._ID,
									MediaStore.Images.Media.DISPLAY_NAME,
									MediaStore.Images.Media.DATA,
									MediaStore.Images.Media.SIZE },
							null, null, MediaStore.Images.Media.DATA + "  desc");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					ANPictureInfo picture = new ANPictureInfo();
					// fileName holds the DATA column (the stored file path) and filePath holds
					// DISPLAY_NAME; the existence check and the folder key both use fileName.
					picture.fileName = cursor.getString(cursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
					picture.filePath = cursor
							.getString(cursor
									.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
					picture.fileSize = cursor
							.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
					File parentFile = new File(picture.fileName)
							.getParentFile();
					// Only the directory's own name is the key, so images in two directories that
					// share a name, such as a/Camera and b/Camera, end up in one entry.
					String folderName = parentFile.getName();

					// A folder gets an entry only once it holds at least one file that passes
					// fileExists, that is, whose file is still on the device.
					if (!activity.folderImagesMap.containsKey(folderName)) {
						if (activity.fileExists(picture.fileName)) {
							List<UploadFileInfo> imageInfos = new ArrayList<UploadFileInfo>();
							imageInfos.add(picture);
							activity.folderImagesMap.put(folderName, imageInfos);
						}
					} else {
						if (activity.fileExists(picture.fileName)) {
							activity.folderImagesMap.get(folderName).add(picture);
						}
					}
				}
				activity.scanHandler.sendEmptyMessage(126);
				cursor.close();
			}
		}
	}
