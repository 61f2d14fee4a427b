/*
 * Loads an image for a document item, decoding a local file when one exists at the path and
 * otherwise queuing a background task that asks the DocumentHttpClient to download a thumbnail
 * there. Local hits call back on the caller's thread before loadBitmap returns; downloads report
 * through ImageLoadListener or ThumbnailLoadCallback. Both paths apply the same EXIF rotation
 * through readExifRotation and rotateBitmap.
 */
package com.lanmeto.anyshare.zfive.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.lanmeto.anyshare.R;
import com.lanmeto.libcommon.zfive.util.Five_SystemUtil;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.client.DocumentHttpClient;
import com.example.asacpubliclibrary.zfive.utils.Five_SdcardFileUtil;

import java.io.IOException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThumbnailLoader {
	/**
	 * Shared by all loads: 5 core threads, then 6 queued tasks, then extra threads up to 1000 that
	 * idle out after one second. With 12 slow loads at once, 5 run, 6 wait and the 12th starts a
	 * sixth thread.
	 */
	private static ThreadPoolExecutor executor = new ThreadPoolExecutor(5, 1000, 1, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(6));
	
	public interface LoadCallback {
        void onSuccess(Bitmap bitmap);
        void onFailure();
    }
	
	public static void loadBitmap(Context context,DocumentHttpClient httpClient,Five_ANObjectItem docinfo, String localPath,
            int orientation, int height, int sizetype, LoadCallback callback){
		Five_SdcardFileUtil fileUtil = new Five_SdcardFileUtil(context);
		if(fileUtil.fileExists(localPath)){
			Bitmap bitmap = BitmapFactory.decodeFile(localPath);
			if (bitmap != null) {
				bitmap = rotateBitmap(bitmap,readExifRotation(localPath));
				callback.onSuccess(bitmap);
            } else {
				callback.onFailure();
			}
		}else{
			// The orientation argument is stored as the task's width and is later passed as the
			// second argument of requestThumbnail.
			LoadTask task = new LoadTask(context, orientation, height, sizetype, httpClient, docinfo, localPath, callback);
			executor.execute(task);
		}
	}
	public static void loadThumbnail(Context context,DocumentHttpClient httpClient,Five_ANObjectItem docinfo, String localPath,
            int orientation, int height, int sizetype, LoadCallback callback){
		loadBitmap(context, httpClient, docinfo, localPath, orientation, height, sizetype, callback);
	}

	public static int readExifRotation(String path) {
        int rotation = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            // Only the three pure-rotation EXIF values map to degrees; normal, missing, mirrored
            // or transposed orientations and an IOException all give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90: {
                    rotation = 90;
                    break;
                }
                case ExifInterface.ORIENTATION_ROTATE_180: {
                	rotation = 180;
                    break;
                }
                case ExifInterface.ORIENTATION_ROTATE_270: {
                    rotation = 270;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotation;
    }
	
	public static Bitmap rotateBitmap(Bitmap bitmap, float rotate){
		Matrix matrix = new Matrix();
		matrix.reset();
		matrix.setRotate(rotate);
		// createBitmap shifts the rotated image back into view, so for 90 or 270 degrees the width
		// and height swap; filter true smooths the resampled pixels.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	static class LoadTask implements Runnable{
		Five_ANObjectItem item;
		String path;
		LoadCallback callback;
		private Context context;
		private int width = 0;
		private int height = 0;
		private int sizeType = 0;
		private DocumentHttpClient client;
		public LoadTask(Context context,int orientation, int height, int sizetype,DocumentHttpClient documentHttpClient,Five_ANObjectItem item, String path,LoadCallback callback){
			this.context  = context;
			width = orientation;
			this.height = height;
			sizeType = sizetype;
			client = documentHttpClient;
			this.item = item;
			this.path = path;
			this.callback = callback;
		}
		@Override
		public void run() {
			try {
				// With no network connection nothing is requested, and the callback is not called
				// for this task.
				if(Five_SystemUtil.isNetworkConnected(context)){
					// The item's icon picks the request: image icons ask for a sized thumbnail and
					// video icons for a play thumbnail, while other icons request nothing.
					if(item.getDrawable() == R.drawable.icon_img){
						client
							.requestThumbnail(item.docid, width,path, height, sizeType, new ImageLoadListener(this));
					}else if(item.getDrawable() == R.drawable.icon_video){
						client.requestPlayThumbnail(item.docid, path, new ThumbnailLoadCallback(this));
					}
				}
			}catch (Exception e) {
				callback.onFailure();
			}
		}
		
	}

}
