/*
 * Maps the result of looking up the user's personal document root onto ItemCallback. A found item
 * is passed on unchanged. For a non-null error, the code picks a message and calls onFailure or
 * onEmpty exactly once. A null error calls nothing. The two flags only matter for errors 403024
 * and 404006. There, userDocRequired decides between failing and reporting empty, and
 * userDocNotOpened picks which of two messages is shown.
 */
package com.lanmeto.anyshare.imgbackup.logic;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.ToastHelper;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.ApiClient;

class BackupUserDocCallback implements ApiClient.ObjectInfoCallback {
    final BackupImgUtils utils;
    final BackupImgUtils.ItemCallback callback;
    final boolean userDocRequired;
    final boolean userDocNotOpened;

    BackupUserDocCallback(BackupImgUtils utils,
            BackupImgUtils.ItemCallback callback,
            boolean userDocRequired,
            boolean userDocNotOpened) {
        this.utils = utils;
        this.callback = callback;
        this.userDocRequired = userDocRequired;
        this.userDocNotOpened = userDocNotOpened;
    }

    @Override
    public void getSuccess(ANObjectItem item) {
        callback.onSuccess(item);
    }

    @Override
    public void getFailure(TimedInfo error) {
        if (error != null) {
            if (403024 == error.count
                    || 404006 == error.count) {
                // For example, error 404006 with userDocRequired false shows no message and only
                // calls onEmpty.
                if (userDocRequired) {
                    if (userDocNotOpened) {
                        ToastHelper.showToast(utils.context, R.string.backup_img_no_open_userdoc_close);
                    } else {
                        ToastHelper.showToast(utils.context, R.string.backup_img_userdoc_close);
                    }
                    callback.onFailure();
                } else {
                    callback.onEmpty();
                }
            } else if (400003 == error.count
                    || 501002 == error.count
                    || 400002 == error.count) {
                ToastHelper.showToast(utils.context, R.string.backup_img_service_no_support);
                callback.onFailure();
            } else if (403065 == error.count) {
                ToastHelper.showToast(utils.context, R.string.backup_img_folder_create_fail);
                callback.onFailure();
            } else {
                // If the network check fails, it shows its own toast instead of the error's.
                if (NetworkCheckUtils.checkNetworkAndService(utils.context)) {
                    ToastHelper.showToastText(utils.context, error.name);
                }
                callback.onFailure();
            }
        }
    }
}
