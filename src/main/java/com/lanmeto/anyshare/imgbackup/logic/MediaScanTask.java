/*
 * Scans the device's image store, newest first, for images changed since the last recorded scan.
 * It groups them by the name of their parent folder in utils.filesByAlbum. After the loop it
 * records a new scan mark and passes the whole map to onImagesLoaded. If the query returns a null
 * cursor, nothing is recorded and the callback is not called. The map is only added to here, so
 * entries left from earlier runs remain in it.
 */
package com.lanmeto.anyshare.imgbackup.logic;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import com.example.asacpubliclibrary.bean.upload.ANPictureInfo;
import com.example.asacpubliclibrary.bean.upload.UploadFileInfo;
import com.example.asacpubliclibrary.utils.AppPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class MediaScanTask implements Runnable {
    final BackupImgUtils utils;
    final BackupImgUtils.UploadMapCallback callback;

    MediaScanTask(BackupImgUtils utils, BackupImgUtils.UploadMapCallback callback) {
        this.utils = utils;
        this.callback = callback;
    }

    @Override
    public void run() {
        ContentResolver cr = utils.context.getContentResolver();
        String[] projection = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.DATE_MODIFIED};
        // Sorting by DATE_MODIFIED descending is what lets the loop stop at the first old row.
        Cursor cursor = cr.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                null,
                null,
                MediaStore.Images.Media.DATE_MODIFIED + "  desc");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ANPictureInfo pictureInfo = new ANPictureInfo();
                Long mlastScanTime = AppPreferences.getCurrentTimeMillis(utils.context,
                        AppPreferences.getUserId(utils.context));
                Long mlastModified = cursor.getLong(cursor.getColumnIndex(
                        MediaStore.Images.Media.DATE_MODIFIED));
                // rows are sorted newest first, so stop at the first image older than the last scan
                if (mlastModified < mlastScanTime / 1000) {
                    break;
                }
                // fileName takes the full path from DATA, and filePath takes DISPLAY_NAME. The
                // folder grouping below depends on fileName being the path.
                pictureInfo.fileName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                pictureInfo.filePath = cursor.getString(cursor.getColumnIndex(
                        MediaStore.Images.Media.DISPLAY_NAME));
                pictureInfo.fileSize = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
                if (pictureInfo.fileName == null || new File(pictureInfo.fileName).getParentFile() == null) {
                    continue;
                }
                // The key is only the last folder name: "/sdcard/DCIM/Camera/a.jpg" goes under
                // "Camera". Folders with the same name in different places share one list.
                String parentName = new File(pictureInfo.fileName).getParentFile().getName();
                if (!utils.filesByAlbum.containsKey(parentName)) {
                    List<UploadFileInfo> list = new ArrayList<>();
                    list.add(pictureInfo);
                    utils.filesByAlbum.put(parentName, list);
                } else {
                    utils.filesByAlbum.get(parentName).add(pictureInfo);
                }
            }
            // The mark is written only after the whole loop, including when the loop stopped early
            // at an older image.
            AppPreferences.setCurrentTimeMillis(utils.context,
                    AppPreferences.getUserId(utils.context));
            callback.onImagesLoaded(utils.filesByAlbum);
            cursor.close();
        }
    }
}
