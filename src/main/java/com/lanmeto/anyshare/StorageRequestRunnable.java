/*
 * Callback of the phone state request that moves the chain on to the storage permission.
 */
package com.lanmeto.anyshare;

class StorageRequestRunnable implements Runnable {
    final AppStartActivity activity;

    StorageRequestRunnable(AppStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.requestStoragePermission();
    }
}
