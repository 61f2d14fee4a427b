/*
 * Resets the activity's cacheCleared flag to false whenever the dialog it is attached to is
 * dismissed.
 */
package com.lanmeto.anyshare.setting.ui;

import android.content.DialogInterface;

class SettingDismissListener implements DialogInterface.OnDismissListener {
    final SettingActivity activity;

    SettingDismissListener( SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.activity.cacheCleared = false;
    }
}
