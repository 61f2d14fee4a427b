/*
 * Handles the result of listing the album folder during backup setup. On an empty result or on
 * success it stores an album docid for the current user, binds the backup service manager to the
 * context and starts a local scan with true. On failure it turns backup off through the activity
 * reached via the parent callback.
 */
package com.lanmeto.anyshare.setting.ui;

import com.lanmeto.anyshare.imgbackup.logic.BackupImgServiceManager;
import com.lanmeto.anyshare.imgbackup.logic.BackupImgUtils;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.utils.AppPreferences;

/**
 * Created by BackupImgCallback and reaches the activity only through parent, so parent.activity
 * must be set.
 */
class BackupAlbumCallback implements BackupImgUtils.ItemCallback {
    final BackupImgCallback parent;

    BackupAlbumCallback(BackupImgCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onEmpty() {
        // An empty result stores an empty docid before binding and scanning.
        AppPreferences.setMyimgDocid(this.parent.activity.context, "", AppPreferences.getUserId(this.parent.activity.context));
        BackupImgServiceManager.getInstance().bind(this.parent.activity.context);
        BackupImgServiceManager.getInstance().scanLocalFiles(true);
    }

    @Override
    public void onFailure() {
        this.parent.activity.turnOffBackup();
    }

    @Override
    public void onSuccess(ANObjectItem item) {
        // A size above -1 stores an empty docid, the same as onEmpty; only a size of -1 or less
        // stores item.docid. For example, size 0 stores an empty docid, while size -1 stores the
        // item's docid.
        if (item.size > -1) {
            AppPreferences.setMyimgDocid(this.parent.activity.context, "", AppPreferences.getUserId(this.parent.activity.context));
            BackupImgServiceManager.getInstance().bind(this.parent.activity.context);
            BackupImgServiceManager.getInstance().scanLocalFiles(true);
        } else {
            AppPreferences.setMyimgDocid(this.parent.activity.context, item.docid, AppPreferences.getUserId(this.parent.activity.context));
            BackupImgServiceManager.getInstance().bind(this.parent.activity.context);
            BackupImgServiceManager.getInstance().scanLocalFiles(true);
        }
    }
}
