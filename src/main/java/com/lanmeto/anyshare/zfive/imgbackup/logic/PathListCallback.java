/*
 * Passes the listed server paths to the manager's scanNewImages, together with the upload flag
 * kept on the ScanResultHandler that created it.
 */
package com.lanmeto.anyshare.zfive.imgbackup.logic;

import java.util.ArrayList;

class PathListCallback implements Five_BackupImgUtils.PathsListener {

    final ScanResultHandler handler;

    PathListCallback(ScanResultHandler handler){
        this.handler = handler;
    }

    @Override
    public void onPaths(ArrayList<String> tree) {
        handler.manager.scanNewImages(tree,handler.uploadEnabled);
    }
}
