/*
 * Second phone-state-request callback; it also moves on to the storage permission.
 */
package com.lanmeto.anyshare;

class StorageRetryRunnable implements Runnable {
    final AppStartActivity activity;

    StorageRetryRunnable(AppStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.requestStoragePermission();
    }
}
