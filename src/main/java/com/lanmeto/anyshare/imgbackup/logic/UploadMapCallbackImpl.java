/*
 * Receives the scan result, stores it as the manager's filesByAlbum, then sends message 1 so that
 * ScanHandler continues on its own Looper thread. The map must be assigned before the message is
 * sent, because queueUploadTasks reads it.
 */
package com.lanmeto.anyshare.imgbackup.logic;

import android.os.Handler;

import com.example.asacpubliclibrary.bean.upload.UploadFileInfo;

import java.util.HashMap;
import java.util.List;

class UploadMapCallbackImpl implements BackupImgUtils.UploadMapCallback {
    final BackupImgManager manager;
    final Handler handler;

    UploadMapCallbackImpl(BackupImgManager manager, Handler handler) {
        this.manager = manager;
        this.handler = handler;
    }

    @Override
    public void onImagesLoaded(HashMap<String, List<UploadFileInfo>> filesByAlbum) {
        manager.filesByAlbum = filesByAlbum;
        // When images are loaded, we send a message to the handler.
        handler.sendEmptyMessage(1);
    }
}
