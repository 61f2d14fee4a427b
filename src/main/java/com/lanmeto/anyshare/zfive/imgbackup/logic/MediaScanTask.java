/*
 * Scans the device image store for pictures modified since the user's last scan and groups them by
 * parent folder name in the shared fileCache map. Rows come newest first, so the loop stops at the
 * first image older than the saved scan time. If the cursor exists, it saves a new scan time,
 * hands the whole cache to the MapListener and closes the cursor. A null cursor ends the task
 * without a callback.
 */
package com.lanmeto.anyshare.zfive.imgbackup.logic;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import com.example.asacpubliclibrary.zfive.bean.upload.Five_ANPictureInfo;
import com.example.asacpubliclibrary.zfive.bean.upload.Five_UploadFileInfo;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class MediaScanTask implements Runnable {

    final Five_BackupImgUtils utils;
    final Five_BackupImgUtils.MapListener callback;

    MediaScanTask(Five_BackupImgUtils utils, Five_BackupImgUtils.MapListener callback){
        this.utils = utils;
        this.callback = callback;
    }

    @Override
    public void run() {
        ContentResolver cr = utils.context.getContentResolver();
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME
                , MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE ,  MediaStore.Images.Media.DATE_MODIFIED};
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + "  desc");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Five_ANPictureInfo item = new Five_ANPictureInfo();
                // The saved time is read again for every row. It is divided by 1000 because it is
                // compared with DATE_MODIFIED, which is in seconds.
                Long file_b_time = PreferenceUtil.getLastScanTime(utils.context, PreferenceUtil.getUserId(utils.context));
                // 按修改时间倒序，早于上次扫描时间即停止
                if(Long.valueOf(cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED))) < file_b_time/1000){
                    break;
                }
                String path = item.filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                item.fileName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                item.fileSize = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
                if (path == null || new File(path).getParentFile() == null) {
                    continue;
                }
                String dir = new File(path).getParentFile().getName();
                List<Five_UploadFileInfo> list = null;
                // The key is only the last directory name, so two different folders both named
                // Camera share the one list under "Camera".
                if(!utils.fileCache.containsKey(dir)) {
                    list = new ArrayList<Five_UploadFileInfo>();
                    list.add(item);
                    utils.fileCache.put(dir, list);
                }else {
                    list = utils.fileCache.get(dir);
                    list.add(item);
                }
            }
            PreferenceUtil.saveLastScanTime(utils.context, PreferenceUtil.getUserId(utils.context));
            // The map is not cleared in this method, so lists already in fileCache are passed on
            // along with the new rows.
            callback.onMap(utils.fileCache);
            cursor.close();
        }
    }

}
