/*
 * Continues album setup after the folder lookup started by AlbumCreateCallbackImpl. If the
 * returned size is above -1, a sub-album is created under that docid, and its completion restarts
 * ensureAlbumAndUpload. Any other size stores the docid as the album id and starts uploading.
 * Empty and failure results do nothing, so setup stops there.
 */
package com.lanmeto.anyshare.imgbackup.logic;

import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.utils.AppPreferences;

class AlbumItemCallbackImpl implements BackupImgUtils.ItemCallback {
    final AlbumCreateCallbackImpl createCallback;

    AlbumItemCallbackImpl(AlbumCreateCallbackImpl createCallback) {
        this.createCallback = createCallback;
    }

    @Override
    public void onSuccess(ANObjectItem object) {
        if(object.size > -1){
            createCallback.manager.imgUtils.createSubAlbum(createCallback.manager.uploadClient,object.docid, new FinishCallbackImpl(this));
        }else{
            AppPreferences.setMyimgDocid(createCallback.manager.context,object.docid,AppPreferences.getUserId(createCallback.manager.context));
            createCallback.manager.uploadNextTask();
        }
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onFailure() {

    }
}
