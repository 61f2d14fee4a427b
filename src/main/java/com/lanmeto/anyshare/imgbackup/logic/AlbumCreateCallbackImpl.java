/*
 * Handles the result of creating the backup album folder for BackupImgManager. On success it posts
 * an ObjectEvent with code 4 and starts the next queued upload. On error it branches on the
 * numeric code in TimedInfo.count. Two codes start a lookup of the existing folder through
 * AlbumItemCallbackImpl, and every other code shows a toast and passes state 4 to
 * BackupImgServiceManager.changeTaskState.
 */
package com.lanmeto.anyshare.imgbackup.logic;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.global.TaskEvents;
import com.lanmeto.anyshare.util.ToastHelper;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.utils.AppPreferences;

import org.greenrobot.eventbus.EventBus;

class AlbumCreateCallbackImpl implements BackupImgUtils.AlbumCreateCallback {
    final BackupImgManager manager;

    AlbumCreateCallbackImpl(BackupImgManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(ANObjectItem object) {
        EventBus.getDefault().post(new TaskEvents.ObjectEvent(4,object));
        manager.uploadNextTask();
    }

    @Override
    public void onError(TimedInfo info) {
        // These two codes do not stop the backup. The folder path is the stored username, a slash
        // and the fixed album name, and it is looked up with isUserDoc false.
        if (info.count == 403041 || info.count == 403039) {
            String userId = AppPreferences.getString("username","",manager.context);
            manager.imgUtils.listFilesInDir(manager.cloudClient,userId+"/\u6211\u7684\u76f8\u518c", false,false,new AlbumItemCallbackImpl(this));

        } else if (info.count == 403001) {
            ToastHelper.showToast(manager.context,R.string.backup_img_fail_quota_is_insufficient);
            BackupImgServiceManager.getInstance().changeTaskState(4);
        } else if (info.count == 403104) {
            ToastHelper.showToastText(manager.context,info.name);
            BackupImgServiceManager.getInstance().changeTaskState(4);
        } else if (info.count == 404006) {
            // Clearing the stored user doc docid sends the next ensureAlbumAndUpload call into its
            // lookup branch instead of back to createBackupAlbum.
            AppPreferences.setUserdocDocid(manager.context,"",AppPreferences.getUserId(manager.context));
            ToastHelper.showToast(manager.context,R.string.backup_img_userdoc_close);
            BackupImgServiceManager.getInstance().changeTaskState(4);
        }
        else if (info.count == 403171) {
            ToastHelper.showToast(manager.context,R.string.the_user_has_been_frozen);
            BackupImgServiceManager.getInstance().changeTaskState(4);
        } else if (info.count == 403179) {
            ToastHelper.showToast(manager.context,R.string.asc_user_not_auth_upload);
            BackupImgServiceManager.getInstance().changeTaskState(4);
        } else {
            // Any code not listed shows the server-supplied text in info.name, the same as code
            // 403104.
            ToastHelper.showToastText(manager.context,info.name);
            BackupImgServiceManager.getInstance().changeTaskState(4);
        }
    }
}
