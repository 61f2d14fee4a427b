/*
 * Dialog button that dismisses the confirmation and unchecks the activity's backup switch, undoing
 * the user's attempt to turn backup on.
 */
package com.lanmeto.anyshare.setting.ui;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 取消备份按钮监听
 */
class CancelBackupClickListener implements DialogInterface.OnClickListener {
    /**
     * Gives access to the activity through the switch listener's activity field.
     */
    final BackupSwitchListener switchListener;

    CancelBackupClickListener(BackupSwitchListener listener) {
        switchListener = listener;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        // The dialog is dismissed before unchecking, so the switch change happens after the prompt
        // has closed.
        dialog.dismiss();
        switchListener.activity.backupSwitch.setChecked(false);
    }
}
