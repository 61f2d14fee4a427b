package com.lanmeto.anyshare.imgbackup.logic;

import com.example.asacpubliclibrary.bean.DocumentInfo;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.DocApiClient;

import java.util.ArrayList;

/**
 * Lists remote files so they can be compared with local images.
 */
class BackupDocListCallback implements DocApiClient.DirListCallback {
    final BackupImgUtils utils;
    final BackupImgUtils.LocalFilesCallback callback;

    BackupDocListCallback(BackupImgUtils utils, BackupImgUtils.LocalFilesCallback callback) {
        this.utils = utils;
        this.callback = callback;
    }

    @Override
    public void onSuccess(ArrayList<DocumentInfo> list) {
        ArrayList<String> result = new ArrayList<>();
        for (DocumentInfo documentInfo : list) {
            // Each key is name followed by clientMtime in milliseconds (the server keeps
            // microseconds), so "a.jpg" with 1700000 gives "a.jpg1700", as the scan's keys.
            // The same name with another time counts as a different file.
            result.add(documentInfo.name + documentInfo.clientMtime / 1000);
        }
        callback.onFilesFound(result);
    }

    /**
     * On error the callback is never called.
     */
    @Override
    public void onError(TimedInfo error) {
    }
}
