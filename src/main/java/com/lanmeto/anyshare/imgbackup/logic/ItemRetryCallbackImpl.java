/*
 * Handles the user doc lookup from the last branch of ensureAlbumAndUpload. On success it stores
 * the returned docid as the user doc docid and calls ensureAlbumAndUpload again, which then
 * creates the album. Empty and failure results do nothing.
 */
package com.lanmeto.anyshare.imgbackup.logic;

import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.utils.AppPreferences;

class ItemRetryCallbackImpl implements BackupImgUtils.ItemCallback {
    final BackupImgManager manager;

    ItemRetryCallbackImpl(BackupImgManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(ANObjectItem object) {
        AppPreferences.setUserdocDocid(manager.context,object.docid,AppPreferences.getUserId(manager.context));
        manager.ensureAlbumAndUpload();
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onFailure() {

    }
}
