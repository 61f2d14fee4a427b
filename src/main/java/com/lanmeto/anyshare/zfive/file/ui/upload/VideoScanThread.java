/*
 * Queries the external video media store off the main thread and builds one Five_ANVideoInfo per
 * row, holding its path, MIME type, display name, size and a thumbnail fetched by row id. If at
 * least one row was read, the new list replaces the activity's videoList before message 1001 is
 * sent. Otherwise 1002 is sent and videoList keeps its earlier contents. The cursor is closed only
 * after the message has been posted.
 */
package com.lanmeto.anyshare.zfive.file.ui.upload;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.example.asacpubliclibrary.zfive.bean.upload.Five_ANVideoInfo;
import com.example.asacpubliclibrary.zfive.bean.upload.Five_UploadFileInfo;

import java.util.ArrayList;

class VideoScanThread extends Thread {

    final Five_UploadVideoActivity activity;

    VideoScanThread(final Five_UploadVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final String[] thumbColumns = { "_data", "_id", "album", "artist", "_display_name", "mime_type", "_size", "tags", "duration" };
        // No selection and no sort order are given, so every video row comes back in the
        // provider's default order.
        final Cursor cursor = this.activity.context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, thumbColumns, (String) null, (String[]) null, (String) null);
        final ArrayList<Five_UploadFileInfo> temp = new ArrayList<Five_UploadFileInfo>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                final Five_ANVideoInfo videoInfo = new Five_ANVideoInfo();
                videoInfo.filePath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                // The title field receives the mime_type column, not a title column.
                videoInfo.title = cursor.getString(cursor.getColumnIndexOrThrow("mime_type"));
                videoInfo.fileName = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
                videoInfo.fileSize = cursor.getLong(cursor.getColumnIndexOrThrow("_size"));
                final int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                final BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inDither = false;
                // RGB_565 without dithering stores each thumbnail pixel in two bytes instead of
                // the four that ARGB_8888 uses.
                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                // The thumbnail is fetched synchronously for every row, so the scan time grows
                // with the number of videos.
                videoInfo.thumbnail = MediaStore.Video.Thumbnails.getThumbnail(this.activity.getContentResolver(), (long) id, 3, opts);
                temp.add(videoInfo);
            } while (cursor.moveToNext());
            if (temp != null) {
                if (temp.size() > 0) {
                    // videoList is assigned before the message is sent, because the handler reads
                    // it in showVideoList.
                    this.activity.videoList = temp;
                    this.activity.videoHandler.sendEmptyMessage(1001);
                } else {
                    this.activity.videoHandler.sendEmptyMessage(1002);
                }
            }
        } else {
            // A null cursor or a query with no rows ends the same way as an empty list.
            this.activity.videoHandler.sendEmptyMessage(1002);
        }
        if (cursor != null) {
            cursor.close();
        }
        super.run();
    }
}
