/*
 * Handles the folder found at the album path after creation failed. An item with size above -1
 * gets a second album created under its docid, and RetryCallback syncs afterwards. A size of -1 or
 * less is saved as the album id, and uploading starts.
 */
package com.lanmeto.anyshare.zfive.imgbackup.logic;

import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

class ItemQueryCallback implements Five_BackupImgUtils.ImageCallback {

    final FolderCreateCallback parent;

    ItemQueryCallback(FolderCreateCallback parent){
        this.parent = parent;
    }

    @Override
    public void onImage(Five_ANObjectItem item) {
        if( item.size >-1 ){
            parent.manager.imgUtils.createSecondAlbum(parent.manager.albumClient,item.docid,new RetryCallback(this));
        } else {
            PreferenceUtil.saveAlbumDocId(parent.manager.context, item.docid, PreferenceUtil.getUserId(parent.manager.context));
            parent.manager.uploadFirstTask();
        }
    }

    @Override
    public void onEmpty() {
    }

    @Override
    public void onDone() {
    }
}
