/*
 * Second SMS-request callback; like PhoneStateRequestRunnable, it moves on to the phone state
 * permission.
 */
package com.lanmeto.anyshare;

class PhoneStateRetryRunnable implements Runnable {
    final AppStartActivity activity;

    PhoneStateRetryRunnable(AppStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.requestPhoneStatePermission();
    }
}
