/*
 * Runs on the looper of the thread that built it, the activity's field initializer. It turns route
 * codes from AppStartActivity.routeTo into the matching go-to call. Cases 1 to 5 mirror
 * MSG_GO_LOGIN, MSG_GO_MAIN, MSG_GESTURE_VERIFY, MSG_GO_SPLASH and MSG_GO_ASC_LOGIN.
 */
package com.lanmeto.anyshare;

import android.os.Handler;
import android.os.Message;

class StartHandler extends Handler {
    final AppStartActivity activity;

    StartHandler(AppStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other code is ignored.
        switch (msg.what) {
            case 1:
                activity.goToLogin();
                break;
            case 2:
                activity.goToMain();
                break;
            case 3:
                activity.startGestureVerify();
                break;
            case 4:
                activity.goToSplash();
                break;
            case 5:
                activity.goToAscLogin();
                break;

        }
        super.handleMessage(msg);
    }
}
