package com.lanmeto.anyshare.zfive.imgbackup.logic;

import com.example.asacpubliclibrary.zfive.bean.DocInfo;
import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;
import com.example.asacpubliclibrary.zfive.client.FiveApiClient;

import java.util.ArrayList;

class FolderListCallback implements FiveApiClient.DirListCallback {

    final Five_BackupImgUtils utils;
    final Five_BackupImgUtils.PathsListener callback;

    FolderListCallback(Five_BackupImgUtils utils, Five_BackupImgUtils.PathsListener callback){
        this.utils = utils;
        this.callback = callback;
    }

    @Override
    public void onSuccess(ArrayList<DocInfo> response) {
        ArrayList<String> tree = new ArrayList<>();
        for (DocInfo aResponse : response) {
            // Each entry is the name and clientMtime in milliseconds (the server keeps
            // microseconds) joined with no separator. For example, "a.jpg" with mtime 1500000
            // gives "a.jpg1500".
            tree.add(aResponse.docName+aResponse.clientMtime / 1000);
        }
        callback.onPaths(tree);
    }

    /**
     * Failures are dropped, so onPaths never fires and the scan does not continue.
     */
    @Override
    public void onFailure(ErrorInfo error) {

    }
}
