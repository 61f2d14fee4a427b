/*
 * First stage of starting image backup: when the album folder item arrives, its docid is stored
 * and a second lookup starts, whose results go to BackupUploadCallback; onDone puts the activity's
 * backup switch back to its reset state.
 */
package com.lanmeto.anyshare.zfive.setting.ui;

import com.lanmeto.anyshare.zfive.imgbackup.logic.Five_BackupImgUtils;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

class BackupImgCallback implements Five_BackupImgUtils.ImageCallback {
    final Five_BackupSetActivity activity;

    BackupImgCallback(Five_BackupSetActivity activity) {
        this.activity = activity;
    }

    /**
     * The docid is saved under the current token id before fetchImages runs, so it is in place
     * while the lookup of the userName plus album folder path proceeds.
     */
    @Override
    public void onImage(Five_ANObjectItem anItem) {
        //设置当前的docId
        PreferenceUtil.putDocId(activity.context, anItem.docid, PreferenceUtil.getTokenId(activity.context));
        //查询图片
        activity.backupUtils.fetchImages(activity.backupClient, activity.userName + "/我的相册", false, true, new BackupUploadCallback(this));
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onDone() {
        activity.resetBackupSwitch();
    }
}
