/*
 * Storage-request callback that starts the launch logic in onSendSuccess.
 */
package com.lanmeto.anyshare;

class StartupRunnable implements Runnable {
    final AppStartActivity activity;

    StartupRunnable(AppStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onSendSuccess();
    }
}
