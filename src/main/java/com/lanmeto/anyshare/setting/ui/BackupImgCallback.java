/*
 * First step of the backup setup chain. On success it saves the returned docid as the user's
 * document id, then lists a folder path built from the username plus a fixed suffix, passing the
 * result to a BackupAlbumCallback built around itself. On failure it turns backup off, and an
 * empty result does nothing.
 */
package com.lanmeto.anyshare.setting.ui;

import com.lanmeto.anyshare.imgbackup.logic.BackupImgUtils;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.utils.AppPreferences;

class BackupImgCallback implements BackupImgUtils.ItemCallback {
    final BackupSetActivity activity;

    BackupImgCallback(BackupSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEmpty() {
    }

    @Override
    public void onFailure() {
        this.activity.turnOffBackup();
    }

    @Override
    public void onSuccess(ANObjectItem item) {
        AppPreferences.setUserdocDocid(this.activity.context,item.docid, AppPreferences.getUserId(this.activity.context));
        // The docid is saved before listing, so it is stored even if the album listing later
        // fails.
        this.activity.imgBackupUtils.listFilesInDir(this.activity.eacpClient, this.activity.username + "/我的相册", false, true, new BackupAlbumCallback(this));
    }
}
