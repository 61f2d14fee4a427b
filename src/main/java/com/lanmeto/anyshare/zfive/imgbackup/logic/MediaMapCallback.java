/*
 * Stores the scanned map on the manager before sending empty message 1, so a handler that reads
 * fileInfoMap sees the new map.
 */
package com.lanmeto.anyshare.zfive.imgbackup.logic;

import android.os.Handler;

import com.example.asacpubliclibrary.zfive.bean.upload.Five_UploadFileInfo;

import java.util.HashMap;
import java.util.List;

class MediaMapCallback implements Five_BackupImgUtils.MapListener {

    final Handler handler;
    final Five_BackupImgManager manager;

    MediaMapCallback(Five_BackupImgManager manager, Handler handler ){
        this.manager = manager;
        this.handler = handler;
    }

    @Override
    public void onMap(HashMap<String, List<Five_UploadFileInfo>> map) {
        manager.fileInfoMap = map;
        handler.sendEmptyMessage(1);
    }
}
