/*
 * The other storage-request callback shows the permission dialog instead of starting up. The cast
 * requires the activity's context to be an Activity.
 */
package com.lanmeto.anyshare;

import android.app.Activity;

import com.lanmeto.anyshare.util.ImageUtil;

class StorageVerifyRunnable implements Runnable {
    final AppStartActivity activity;

    StorageVerifyRunnable(AppStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ImageUtil.showPermissionDialog(activity.context, (Activity) activity.context);
    }
}
