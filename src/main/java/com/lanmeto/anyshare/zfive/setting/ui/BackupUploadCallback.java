/*
 * Second stage of starting image backup: records which docid the upload should use, binds the
 * backup service client and sets it to wifi-only; onDone resets the activity's backup switch.
 */
package com.lanmeto.anyshare.zfive.setting.ui;

import com.lanmeto.anyshare.zfive.imgbackup.logic.Five_BackupImgUtils;
import com.lanmeto.anyshare.zfive.imgbackup.logic.ImgBackupServiceClient;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

class BackupUploadCallback implements Five_BackupImgUtils.ImageCallback {
    final BackupImgCallback owner;

    BackupUploadCallback(BackupImgCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onImage(Five_ANObjectItem anItem) {
        // An item with size above -1 stores an empty docid, any other item stores its own docid,
        // keyed by user id rather than the token id BackupImgCallback uses; both branches then
        // bind and set wifi-only in the same way.
        if (anItem.size > -1) {
            //恢复docId
            PreferenceUtil.putDocIdWithToken(owner.activity.context, "", PreferenceUtil.getUserId(owner.activity.context));
            ImgBackupServiceClient.getInstance().bind(owner.activity.context);
            ImgBackupServiceClient.getInstance().setWifiOnly(true);
        } else {
            //设置当前的docId
            PreferenceUtil.putDocIdWithToken(owner.activity.context, anItem.docid, PreferenceUtil.getUserId(owner.activity.context));
            //启动上传
            ImgBackupServiceClient.getInstance().bind(owner.activity.context);
            ImgBackupServiceClient.getInstance().setWifiOnly(true);
        }
    }

    /**
     * When nothing is found the docid is stored as empty before binding, the same as the size
     * above -1 case.
     */
    @Override
    public void onEmpty() {
        //恢复docId
        PreferenceUtil.putDocIdWithToken(owner.activity.context, "", PreferenceUtil.getUserId(owner.activity.context));
        //启动上传
        ImgBackupServiceClient.getInstance().bind(owner.activity.context);
        ImgBackupServiceClient.getInstance().setWifiOnly(true);
    }

    @Override
    public void onDone() {
        owner.activity.resetBackupSwitch();
    }
}
