/*
 * After message 1 arrives, it compares local images with the server. If uploading is on and an
 * album doc id is saved, it lists that album and passes the names to scanNewImages. Otherwise it
 * calls scanNewImages with an empty list.
 */
package com.lanmeto.anyshare.zfive.imgbackup.logic;

import android.os.Handler;
import android.os.Message;

import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

import java.util.ArrayList;

class ScanResultHandler extends Handler {

    final boolean uploadEnabled;
    final Five_BackupImgManager manager;

    /**
     * The implicit Handler constructor binds to the creating thread's Looper, which is where
     * handleMessage runs.
     */
    ScanResultHandler(Five_BackupImgManager manager, final boolean uploadEnabled){
        this.manager = manager;
        this.uploadEnabled = uploadEnabled;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if( msg.what==1 ){
            if( uploadEnabled &&
                    PreferenceUtil.getAlbumDocId(manager.context, PreferenceUtil.getUserId(manager.context)).length() > 0
              ){
                manager.imgUtils.loadAlbumList(manager.albumClient,PreferenceUtil.getAlbumDocId(manager.context, PreferenceUtil.getUserId(manager.context)),
                        new PathListCallback(this));
            } else {
                manager.scanNewImages(new ArrayList<String>(),uploadEnabled);
            }
        }
    }
}
