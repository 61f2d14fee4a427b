/*
 * Decides whether backup may start once user info is fetched. A frozen user turns backup off and
 * gets a toast, while any other outcome, including a failed lookup or null info, starts the
 * backup.
 */
package com.lanmeto.anyshare.setting.ui;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.bean.login.UserInfo;
import com.example.asacpubliclibrary.client.LoginClient;

class BackupUserInfoCallback implements LoginClient.UserInfoCallback{
    final BackupSetActivity activity;

    BackupUserInfoCallback(BackupSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserInfoFailed(Exception e, String message) {
        // A failed lookup does not block backup; backup starts as if the user were not frozen.
        activity.startBackup();
    }

    @Override
    public void onUserInfoLoaded(UserInfo userInfo) {

        // Null info falls into the else branch and starts backup.
        if(userInfo!=null && userInfo.freezestatus){
            activity.turnOffBackup();
            String msg = ResourceUtils.getString(R.string.backup_im_no_open_the_user_has_been_frozen,activity.context);
            ToastHelper.showToastText(activity.context, msg);
        }else{
            activity.startBackup();
        }

    }
}
