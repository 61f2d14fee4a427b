/*
 * Receives the scan-finished message and decides whether queueUploadTasks should first compare
 * against the remote album. Only message 1 is handled, and other messages are ignored.
 */
package com.lanmeto.anyshare.imgbackup.logic;

import android.os.Handler;
import android.os.Message;

import com.example.asacpubliclibrary.utils.AppPreferences;

import java.util.ArrayList;

/**
 * Handler to deal with different scan task messages.
 */
class ScanHandler extends Handler {

    final BackupImgManager manager;
    final boolean checkAlbum;

    ScanHandler(BackupImgManager manager, boolean checkAlbum) {
        super();
        this.manager = manager;
        this.checkAlbum = checkAlbum;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what){
            case 1: // Handle list of local files

                // With checkAlbum set and a stored album docid, the album is listed first and its
                // entries become the skip list. Otherwise queueing runs with an empty skip list,
                // so every scanned image is queued.
                if(checkAlbum && AppPreferences.getMyimgDocid(manager.context,AppPreferences.getUserId(manager.context)).length()>0){

                    manager.imgUtils.listAlbumFiles(manager.uploadClient,AppPreferences.getMyimgDocid(manager.context,AppPreferences.getUserId(manager.context)), new LocalFilesCallbackImpl(this));

                }else{
                    manager.queueUploadTasks(new ArrayList<String>(),checkAlbum);
                }
                break;
            default:
                break;
        }
    }

}
