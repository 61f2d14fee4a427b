/*
 * Passes the remote album's listing to queueUploadTasks, so images already listed there are
 * skipped, and keeps the scan's checkAlbum flag.
 */
package com.lanmeto.anyshare.imgbackup.logic;

import java.util.ArrayList;

class LocalFilesCallbackImpl implements BackupImgUtils.LocalFilesCallback {
    final ScanHandler handler;

    LocalFilesCallbackImpl(ScanHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onFilesFound(ArrayList<String> files) {

        handler.manager.queueUploadTasks(files,handler.checkAlbum);

    }
}
