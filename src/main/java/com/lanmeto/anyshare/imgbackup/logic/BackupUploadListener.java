/*
 * Reacts to each upload state change during image backup. progress 1 and 4 post UploadEvent 2000;
 * 1 does so only while backup is started for the user. progress 3 removes the task row by path,
 * then posts an ObjectEvent carrying the new item and an UploadEvent 2004. It then stops backup if
 * it is running. progress 5 branches on errorCode. Each named code shows its own message and
 * either moves the service to state 4 or stops backup. All other codes go through the default
 * branch. Other progress values, such as 6 from onUploadPrepared, are ignored.
 */
package com.lanmeto.anyshare.imgbackup.logic;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.global.TaskEvents;
import com.lanmeto.anyshare.transport.bean.UploadTaskData;
import com.lanmeto.anyshare.transport.logic.TaskCallback;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.example.asacpubliclibrary.utils.SdcardFileUtil;

import org.greenrobot.eventbus.EventBus;

class BackupUploadListener implements TaskCallback<UploadTaskData> {

    final BackupImgManager manager;

    BackupUploadListener(BackupImgManager manager) {
        this.manager = manager;
    }

    @Override
    public void onTaskUpdated(UploadTaskData data) {
        if (data != null) {
            switch (data.progress) {
                case 4:
                    EventBus.getDefault().post(
                            new TaskEvents.UploadEvent(2000,
                                    data));
                    break;
                case 5:
                    switch (data.errorCode) {
                        case 403179:
                            ToastHelper.showToast(manager.context, R.string.asc_user_not_auth_upload);
                            BackupImgServiceManager.getInstance().changeTaskState(4);
                            break;
                        case 403171:
                            ToastHelper.showToast(manager.context, R.string.the_user_has_been_frozen);
                            BackupImgServiceManager.getInstance().changeTaskState(4);
                            break;
                        case 404006:
                            // Clearing the stored album docid to "" means the album folder is
                            // looked up or created again on a later run. This branch stops backup
                            // instead of changing task state.
                            AppPreferences.setMyimgDocid(manager.context,
                                    "",
                                    AppPreferences.getUserId(manager.context));
                            BackupImgServiceManager.getInstance().stopBackup();
                            break;
                        case 403070:
                            // totalSize here was filled from error.time by the transport callback;
                            // the message also includes the file's path.
                            String fsMsg = String.format(
                                    ResourceUtils.getString(R.string.toast_upload_fail_filesize_beyond,
                                            manager.context), data.getFileInfo().filePath, SdcardFileUtil.formatSizeWhole(data.totalSize));
                            ToastHelper.showToastText(manager.context, fsMsg);
                            BackupImgServiceManager.getInstance().changeTaskState(4);
                            break;
                        case 403104:
                            // uploadId holds error.name, which the transport callback copied
                            // there, so the server's own text is shown.
                            ToastHelper.showToastText(manager.context, data.uploadId);
                            BackupImgServiceManager.getInstance().changeTaskState(4);
                            break;
                        case 403001:
                            ToastHelper.showToast(manager.context, R.string.backup_img_fail_quota_is_insufficient);
                            BackupImgServiceManager.getInstance().changeTaskState(4);
                            break;
                        case 403181:
                            String ftMsg = String.format(
                                    ResourceUtils.getString(R.string.toast_upload_fail_filetype_forbidden,
                                            manager.context), data.getFileInfo().filePath);
                            ToastHelper.showToastText(manager.context, ftMsg);
                            BackupImgServiceManager.getInstance().changeTaskState(4);
                            break;
                        default:
                            // For an errorCode outside this list, the task row is deleted and
                            // UploadEvent 2004 is posted. A null server error gives -1, which is
                            // outside the list. For codes in the list, and for the named cases
                            // above, the row is kept in the database. Either way, backup is
                            // stopped next if it is running.
                            if (data.errorCode != 401009
                                    && data.errorCode != 401010
                                    && data.errorCode != 401031
                                    && data.errorCode != 404027
                                    && data.errorCode != 401036
                                    && data.errorCode != 401033
                                    && data.errorCode != 401011
                                    && data.errorCode != 401004
                                    && data.errorCode != -10000) {

                                manager.taskDbHelper.deleteTask(data.path);
                                EventBus.getDefault().post(
                                        new TaskEvents.UploadEvent(2004,
                                                data));
                            }
                            if (AppPreferences.getBackupStart(manager.context,
                                    AppPreferences.getUserId(manager.context))) {
                                BackupImgServiceManager.getInstance().stopBackup();
                            }
                            break;
                    }
                    break;
                case 3:
                    // Deleting the row by path comes first, so the stored task is gone before
                    // listeners hear of the finished item.
                    manager.taskDbHelper.deleteTask(data.path);
                    EventBus.getDefault().post(
                            new TaskEvents.ObjectEvent(4,
                                    data.targetItem));
                    EventBus.getDefault().post(
                            new TaskEvents.UploadEvent(2004,
                                    data));
                    if (AppPreferences.getBackupStart(manager.context,
                            AppPreferences.getUserId(manager.context))) {
                        BackupImgServiceManager.getInstance().stopBackup();
                    }
                    break;
                case 1:
                    if (AppPreferences.getBackupStart(manager.context,
                            AppPreferences.getUserId(manager.context))) {
                        EventBus.getDefault().post(
                                new TaskEvents.UploadEvent(2000,
                                        data));
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
