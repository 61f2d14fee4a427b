/*
 * When the lookup finds an item, its docid is stored as the user's doc id, and then the manager is
 * asked to sync albums. Empty and done results are ignored.
 */
package com.lanmeto.anyshare.zfive.imgbackup.logic;

import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

class ItemDeleteCallback implements Five_BackupImgUtils.ImageCallback {

    final Five_BackupImgManager manager;

    ItemDeleteCallback(Five_BackupImgManager manager){
        this.manager = manager;
    }

    @Override
    public void onImage(Five_ANObjectItem item) {
        PreferenceUtil.saveUserDocId(manager.context, item.docid, PreferenceUtil.getUserId(manager.context));
        manager.syncAlbums();
    }

    @Override
    public void onEmpty() {
    }

    @Override
    public void onDone() {
    }
}
