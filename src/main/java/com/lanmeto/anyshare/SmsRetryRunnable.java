/*
 * Second camera-request callback; it also moves on to the SMS permission.
 */
package com.lanmeto.anyshare;

class SmsRetryRunnable implements Runnable {
    final AppStartActivity activity;

    SmsRetryRunnable(AppStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.requestSmsPermission();
    }
}
