package com.lanmeto.anyshare.zfive.file.ui.upload;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import com.example.asacpubliclibrary.zfive.bean.upload.Five_ANPictureInfo;
import com.example.asacpubliclibrary.zfive.bean.upload.Five_UploadFileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The task groups MediaStore images, sorted by path descending, into folderMap by the name of the
 * parent directory.
 */
class ImageScanTask implements Runnable
{
    final Five_UploadImageActivity activity;

    ImageScanTask(final Five_UploadImageActivity _act) {
        this.activity = _act;
    }

    @Override
    public void run() {
        final ContentResolver contentResolver = this.activity.getContentResolver();
        final String[] columns = { "_id", "_display_name", "_data", "_size" };
        // onDestroy nulls the activity's map, so the scan keeps its own reference to it.
        final HashMap<String, List<Five_UploadFileInfo>> folderMap = this.activity.folderMap;
        final Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, (String)null, (String[])null, "_data  desc");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                final Five_ANPictureInfo picInfo = new Five_ANPictureInfo();
                picInfo.filePath = cursor.getString(cursor.getColumnIndex("_data"));
                picInfo.fileName = cursor.getString(cursor.getColumnIndex("_display_name"));
                picInfo.fileSize = cursor.getLong(cursor.getColumnIndex("_size"));
                final File parentFolder = new File(picInfo.filePath).getParentFile();
                // Only the bare directory name is used as the key, so two directories with the
                // same name share one group.
                final String folderName = parentFolder.getName();
                // A group is created only for a path that passes fileExists, so no folder ends up
                // with an empty list.
                if (!folderMap.containsKey(folderName)) {
                    if (this.activity.fileExists(picInfo.filePath)) {
                        final List<Five_UploadFileInfo> infoList = new ArrayList<Five_UploadFileInfo>();
                        infoList.add(picInfo);
                        folderMap.put(folderName, infoList);
                    }
                } else {
                    if (!this.activity.fileExists(picInfo.filePath)) {
                        continue;
                    }
                    folderMap.get(folderName).add(picInfo);
                }
            }
            // The message is sent only when the query returned a cursor and the activity is not
            // destroyed.
            if (this.activity.folderMap != null) {
                this.activity.handler.sendEmptyMessage(126);
            }
            cursor.close();
        }
    }
}
