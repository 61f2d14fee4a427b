/*
 * Dialog button that accepts turning backup on. It enables backup in BackupImgServiceManager,
 * shows the Wi-Fi-only row, and continues through the activity's onSendSuccess. That method may
 * later turn backup off again if the network check fails.
 */
package com.lanmeto.anyshare.setting.ui;

import android.content.DialogInterface;

import com.lanmeto.anyshare.imgbackup.logic.BackupImgServiceManager;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 确认备份按钮监听
 */
class ConfirmBackupClickListener implements DialogInterface.OnClickListener {
    final BackupSwitchListener switchListener;

    ConfirmBackupClickListener(BackupSwitchListener listener) {
        switchListener = listener;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        dialog.dismiss();

        // Enabling comes first so that a later turnOffBackup, run when no network is found, has a
        // state to reverse.
        BackupImgServiceManager.getInstance().setBackupEnabled(true);

        // 备份开关是否打开，决定仅 REF wifi 是否可见
        switchListener.activity.setOnlyWifiVisible(true);

        // Hands over to the network and user-info path. Both success and failure are handled from
        // there.
        switchListener.activity.onSendSuccess();
    }
}
