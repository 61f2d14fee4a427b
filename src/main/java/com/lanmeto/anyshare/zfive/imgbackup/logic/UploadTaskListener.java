/*
 * Receives each upload task state change and turns it into events, toasts and follow-up calls.
 * Progress 1 and 4 post upload event 2000, and progress 1 does so only while backup is enabled for
 * the user. Progress 3 drops the stored task, posts the new item and event 2004, and calls
 * startBackup if backup is enabled. Progress 5 is sorted by errorCode. Several codes show a toast
 * and set mode 4. Code 404006 clears the saved album id and calls startBackup. Any other code
 * removes the task unless it is in a fixed keep list, then calls startBackup if backup is enabled.
 */
package com.lanmeto.anyshare.zfive.imgbackup.logic;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.global.TransportEvents;
import com.lanmeto.anyshare.zfive.transport.bean.Five_UploadTaskData;
import com.lanmeto.anyshare.zfive.transport.logic.TaskCallback;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.utils.Five_SdcardFileUtil;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 上传任务处理
 */
class UploadTaskListener implements TaskCallback<Five_UploadTaskData> {
    final Five_BackupImgManager manager;

    UploadTaskListener( Five_BackupImgManager manager ){
        this.manager = manager;
    }

    @Override
    public void onChanged(Five_UploadTaskData tempTaskData) {
        // A null task is ignored, and so is any progress other than 1, 3, 4 and 5.
        if(tempTaskData!=null){
            switch(tempTaskData.progress){
                case 1:
                    if(PreferenceUtil.isBackupEnabled(manager.context, PreferenceUtil.getUserId(manager.context))) {
                        EventBus.getDefault().post(new TransportEvents.UploadEvent(2000, tempTaskData));
                    }
                    break;
                case 5:
                    switch(tempTaskData.errorCode){
                        case 403181:
                            // The resource string is used as a format, and the task's file name
                            // fills it.
                            String fbinfo = String.format(ResourceUtil.getString(R.string.toast_upload_fail_filetype_forbidden, manager.context), tempTaskData.getFileInfo().fileName);
                            ToastUtils.showToastText(manager.context, fbinfo);
                            ImgBackupServiceClient.getInstance().setMode(4);
                            break;
                        case 403070:   //文件大小超出限制
                            // The size shown is uploadedSize formatted whole, not a separate file
                            // total.
                            String infomation = String.format(ResourceUtil.getString(R.string.toast_upload_fail_filesize_beyond, manager.context), tempTaskData.getFileInfo().fileName, Five_SdcardFileUtil.formatSizeWhole(tempTaskData.uploadedSize));
                            //提示
                            ToastUtils.showToastText(manager.context, infomation);
                            ImgBackupServiceClient.getInstance().setMode(4);
                            break;
                        case 403001:   //空间限额
                            ToastUtils.showToastRes(manager.context, R.string.backup_img_fail_quota_is_insufficient);
                            ImgBackupServiceClient.getInstance().setMode(4);
                            break;
                        case 403104:
                            // For this code, the toast text is the task's parentPath field.
                            ToastUtils.showToastText(manager.context, tempTaskData.parentPath);
                            ImgBackupServiceClient.getInstance().setMode(4);
                            break;
                        case 403171:
                            ToastUtils.showToastRes(manager.context, R.string.the_user_has_been_frozen);
                            ImgBackupServiceClient.getInstance().setMode(4);
                            break;
                        case 403179:
                            ToastUtils.showToastRes(manager.context, R.string.asc_user_not_auth_upload);
                            ImgBackupServiceClient.getInstance().setMode(4);
                            break;
                        case 404006://默认文档库不存在
                            // The album id is cleared before startBackup. ScanResultHandler treats
                            // an empty id as no album and skips the server listing.
                            PreferenceUtil.saveAlbumDocId(manager.context,"", PreferenceUtil.getUserId(manager.context));
                            // Unlike the default case, this call does not check isBackupEnabled
                            // first.
                            ImgBackupServiceClient.getInstance().startBackup();
                            break;
                        default:
                            // Tasks that failed with these codes stay in the task store and get no
                            // 2004 event. Any other code deletes the task by file path first.
                            if(!(tempTaskData.errorCode==401009||tempTaskData.errorCode==401010
                                    ||tempTaskData.errorCode==401031||tempTaskData.errorCode==404027
                                    ||tempTaskData.errorCode==401036||tempTaskData.errorCode==401033
                                    ||tempTaskData.errorCode==401011||tempTaskData.errorCode==-10000
                                    )){
                                manager.taskHelper.deleteTask(tempTaskData.filePath);
                                EventBus.getDefault().post(new TransportEvents.UploadEvent(2004, tempTaskData));
                            }
                            // startBackup runs for every default code, kept or deleted, when
                            // backup is enabled.
                            if(PreferenceUtil.isBackupEnabled(manager.context, PreferenceUtil.getUserId(manager.context))) {
                                ImgBackupServiceClient.getInstance().startBackup();
                            }
                            break;
                    }
                    break;
                case 3:
                    // The task leaves the store before the two events go out.
                    manager.taskHelper.deleteTask(tempTaskData.filePath);
                    EventBus.getDefault().post(new TransportEvents.ItemsEvent(4, tempTaskData.objectItem));
                    EventBus.getDefault().post(new TransportEvents.UploadEvent(2004, tempTaskData));
                    if (PreferenceUtil.isBackupEnabled(manager.context, PreferenceUtil.getUserId(manager.context))) {
                        ImgBackupServiceClient.getInstance().startBackup();
                    }
                    break;
                case 4:
                    // Progress 4 posts event 2000 without the backup-enabled check used for
                    // progress 1.
                    EventBus.getDefault().post(new TransportEvents.UploadEvent(2000,tempTaskData));
                    break;
                default:
                    break;
            }
        }
    }
}
