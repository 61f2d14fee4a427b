/*
 * Queries the media store for every external video on a background thread, builds an ANVideoInfo
 * with a micro thumbnail for each row, and reports to the activity's loadHandler. A non-empty
 * result is stored in activity.videos before 1001 is sent. An empty or missing cursor sends 1002
 * and leaves videos as it was.
 */
package com.lanmeto.anyshare.file.ui.upload;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.example.asacpubliclibrary.bean.upload.ANVideoInfo;
import com.example.asacpubliclibrary.bean.upload.UploadFileInfo;

import java.util.ArrayList;

class VideoScanThread extends Thread {
		final UploadVideoActivity activity;

		VideoScanThread(UploadVideoActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			//搜索视频

			String[] thumbColumns = new String[] { MediaStore.Video.Media.DATA,
					MediaStore.Video.Media._ID,
					MediaStore.Video.Media.ALBUM, MediaStore.Video.Media.ARTIST,
					MediaStore.Video.Media.DISPLAY_NAME,
					MediaStore.Video.Media.MIME_TYPE,
					MediaStore.Video.Media.SIZE,
					MediaStore.Video.Media.TAGS,
					MediaStore.Video.Media.DURATION };

			Cursor cursor = activity.context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, thumbColumns, null, null, null);
			ArrayList<UploadFileInfo> vs = new ArrayList<UploadFileInfo>();
			if (cursor != null && cursor.moveToFirst()) {
				do {
					ANVideoInfo video = new ANVideoInfo();
					video.fileName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
					// videoName takes the MIME_TYPE column and filePath takes DISPLAY_NAME, while
					// fileName holds DATA, the stored path.
					video.videoName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE));
					video.filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
					video.fileSize = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
					int videoId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
					// RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, halving
					// thumbnail memory; dithering is off.
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inDither = false;
					options.inPreferredConfig = Bitmap.Config.RGB_565;
					// This decode runs once per row on this thread, so scan time grows with the
					// number of videos.
					video.thumbnail = MediaStore.Video.Thumbnails.getThumbnail(activity.getContentResolver(), videoId, MediaStore.Images.Thumbnails.MICRO_KIND, options);//缩略图

					vs.add(video);
				} while (cursor.moveToNext());
				if(vs != null){
					if (vs.size() > 0) {
						// The assignment comes before the message, so the handler's showVideos
						// reads this list.
						activity.videos = vs;
						activity.loadHandler.sendEmptyMessage(1001);
					} else {
						activity.loadHandler.sendEmptyMessage(1002);
					}
				}
			} else {
				activity.loadHandler.sendEmptyMessage(1002);
			}
			if (cursor != null) {
				cursor.close();
			}


			super.run();
		}
	}
