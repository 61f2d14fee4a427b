/*
 * Receives the share-doc config result for a stored session and decides whether AppStartActivity
 * goes on with loginWithCredentials, passing the saved user id and token id.
 */
package com.lanmeto.anyshare;

import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.LoginClient;

class LoginCallback implements LoginClient.ShareDocConfigCallback {
    final AppStartActivity activity;

    LoginCallback(AppStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShareDocConfigFailed() {
        activity.loginWithCredentials(activity.savedAccount, activity.savedPassword);
    }

    /**
     * Login continues for any count other than the nine listed. For those nine, this callback
     * routes nowhere.
     */
    @Override
    public void onShareDocConfigError(TimedInfo timedInfo) {
        // 以下错误码不再继续登录
        if (timedInfo.count != 401001 && timedInfo.count != 401009 && timedInfo.count != 401010 && timedInfo.count != 401031 && timedInfo.count != 404027 && timedInfo.count != 401036
                && timedInfo.count != 401033 && timedInfo.count != 401011 && timedInfo.count != 401004) {
            activity.loginWithCredentials(activity.savedAccount, activity.savedPassword);
        }
    }
}
