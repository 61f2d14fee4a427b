/*
 * Reacts to a toggle on the backup settings screen by passing its new state to the image backup
 * service client as the charging setting and broadcasting it through the activity.
 */
package com.lanmeto.anyshare.zfive.setting.ui;

import android.widget.CompoundButton;

import com.lanmeto.anyshare.zfive.imgbackup.logic.ImgBackupServiceClient;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class BackupCheckListener implements CompoundButton.OnCheckedChangeListener {
    final Five_BackupSetActivity activity;

    BackupCheckListener(Five_BackupSetActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // VdsAgent gets the event first, then the backup client and the broadcast both receive the
        // same isChecked value.
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        ImgBackupServiceClient.getInstance().setCharging(isChecked);
        activity.sendWifiSettingBroadcast(isChecked);
    }
}
