/*
 * Keeps the Wi-Fi-only backup setting in step with its switch: each change updates the backup
 * service manager and then has the activity send a broadcast carrying the same value.
 */
package com.lanmeto.anyshare.setting.ui;

import android.widget.CompoundButton;

import com.lanmeto.anyshare.imgbackup.logic.BackupImgServiceManager;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class BackupToggleListener implements CompoundButton.OnCheckedChangeListener {
    final BackupSetActivity activity;

    BackupToggleListener(BackupSetActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onCheckedChanged( CompoundButton buttonView, boolean isChecked) {
        // The VdsAgent call only reports the change to the instrumentation SDK and does not affect
        // the setting.
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        BackupImgServiceManager.getInstance().setWifiOnly(isChecked);
        this.activity.sendWifiSettingBroadcast(isChecked);
    }
}
