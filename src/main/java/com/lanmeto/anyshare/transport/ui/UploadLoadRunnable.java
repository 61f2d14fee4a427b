/*
 * Reload step for the upload screen. When the photo backup manager has tasks, it may trigger a
 * local rescan and passes the first task to the backup status view. It then refreshes both upload
 * lists in every case.
 */
package com.lanmeto.anyshare.transport.ui;

import com.lanmeto.anyshare.imgbackup.logic.BackupImgServiceManager;
import com.lanmeto.anyshare.transport.bean.UploadTaskData;
import com.example.asacpubliclibrary.utils.AppPreferences;

import java.util.ArrayList;

class UploadLoadRunnable implements Runnable {
    final UploadFragment fragment;

    UploadLoadRunnable(UploadFragment uploadFragment) {
        fragment = uploadFragment;
    }

    @Override
    public void run() {
        ArrayList<UploadTaskData> photoTask = BackupImgServiceManager.getInstance().getTaskList();
        // Only the first task drives updateBackupState; an empty list or a null first entry skips
        // straight to the refreshes.
        if (photoTask.size() > 0) {
            UploadTaskData uploadTaskData = photoTask.get(0);
            if (uploadTaskData != null) {
                // The rescan runs only while the manager is running and the current user's backup
                // start flag is set.
                if (BackupImgServiceManager.getInstance().isRunning() && AppPreferences.getBackupStart(fragment.context, AppPreferences.getUserId(fragment.context))) {
                    BackupImgServiceManager.getInstance().scanLocalFiles(true);
                }
                fragment.updateBackupState(uploadTaskData);
            }
        }
        fragment.refreshUploadingView();
        fragment.refreshUploadedView();
    }
}
