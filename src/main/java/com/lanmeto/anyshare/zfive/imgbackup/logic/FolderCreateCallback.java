/*
 * Reacts to the outcome of creating the album folder. On success it posts the new item on the
 * EventBus and starts the manager's first upload task. Codes 403041 and 403039 look up the
 * existing folder at the account's album path and pass the result to ItemQueryCallback. Every
 * other code shows a toast and sets the backup service to mode 4. Code 404006 also clears the
 * saved user doc id first.
 */
package com.lanmeto.anyshare.zfive.imgbackup.logic;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.global.TransportEvents;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

import org.greenrobot.eventbus.EventBus;

class FolderCreateCallback implements Five_BackupImgUtils.AlbumListener {

    final Five_BackupImgManager manager;

    FolderCreateCallback(Five_BackupImgManager manager){
        this.manager = manager;
    }

    @Override
    public void onItem(Five_ANObjectItem item) {
        EventBus.getDefault().post(new TransportEvents.ItemsEvent(4, item));
        manager.uploadFirstTask();
    }

    @Override
    public void onItemInfo(FileDetail error) {
        // error is read without a null check, so the caller must pass a non-null detail.
        if( error.fileType==403041 || error.fileType==403039 ){
            String userAccount = PreferenceUtil.getString("username", "", manager.context);
            // The path is the stored username plus the fixed album name; for example, user "u1"
            // gives "u1/我的相册".
            manager.imgUtils.fetchImages(manager.fileClient, userAccount + "/我的相册", false, false, new ItemQueryCallback(this));
        } else if( error.fileType==403001){
            ToastUtils.showToastRes(manager.context, R.string.backup_img_fail_quota_is_insufficient);
            ImgBackupServiceClient.getInstance().setMode(4);
        } else if(error.fileType==403104) {
            ToastUtils.showToastText(manager.context,error.fileName);
            ImgBackupServiceClient.getInstance().setMode(4);
        } else if( error.fileType==404006 ){
            // The user doc id is emptied before the mode change, so the stored value is already
            // cleared when the service switches mode.
            PreferenceUtil.saveUserDocId(manager.context, "",PreferenceUtil.getUserId(manager.context));
            ToastUtils.showToastRes(manager.context, R.string.backup_img_userdoc_close);
            ImgBackupServiceClient.getInstance().setMode(4);
        }else if(error.fileType == 403171){//用户被封停
            ToastUtils.showToastRes(manager.context, R.string.the_user_has_been_frozen);
            ImgBackupServiceClient.getInstance().setMode(4);
        }else if(error.fileType==403179){
            ToastUtils.showToastRes(manager.context, R.string.asc_user_not_auth_upload);
            ImgBackupServiceClient.getInstance().setMode(4);
        }else {
            ToastUtils.showToastText(manager.context,error.fileName);
            ImgBackupServiceClient.getInstance().setMode(4);
        }
    }
}
