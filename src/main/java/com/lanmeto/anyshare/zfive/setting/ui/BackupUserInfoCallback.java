/*
 * Decides from the user's account info whether image backup may start: a frozen account resets the
 * switch and shows a toast, and every other outcome calls startBackup.
 */
package com.lanmeto.anyshare.zfive.setting.ui;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.login.Five_UserInfo;
import com.example.asacpubliclibrary.zfive.client.LoginClient;

class BackupUserInfoCallback implements LoginClient.UserInfoCallback {
    final Five_BackupSetActivity activity;

    BackupUserInfoCallback(Five_BackupSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserInfo(Five_UserInfo userInfo) {
        // A null userInfo counts as not frozen, so backup still starts.
        if (userInfo != null && userInfo.freezestatus) {
            activity.resetBackupSwitch();
            String content = ResourceUtil.getString(R.string.backup_im_no_open_the_user_has_been_frozen, activity.context);
            ToastUtils.showToastText(activity.context, content);
        } else {
            activity.startBackup();
        }
    }

    /**
     * A failed lookup also starts backup instead of blocking it.
     */
    @Override
    public void onError(Exception e, String errorCode) {
        activity.startBackup();
    }
}
