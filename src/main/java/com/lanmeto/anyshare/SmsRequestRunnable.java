/*
 * Callback of the camera request that moves the chain on to the SMS permission.
 */
package com.lanmeto.anyshare;

class SmsRequestRunnable implements Runnable {
    final AppStartActivity activity;

    SmsRequestRunnable(AppStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.requestSmsPermission();
    }
}
