/*
 * Callback of the SMS request that moves the chain on to the phone state permission.
 */
package com.lanmeto.anyshare;

class PhoneStateRequestRunnable implements Runnable {
    final AppStartActivity activity;

    PhoneStateRequestRunnable(AppStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.requestPhoneStatePermission();
    }
}
