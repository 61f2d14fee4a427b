/*
 * Confirm button handler for a dialog, tied to a BackupSwitchListener. After reporting the click
 * to VdsAgent and dismissing the dialog, it turns auto upload on, shows the wifi-only row and
 * calls onSendSuccess, which requests user info or resets the switch when offline.
 */
package com.lanmeto.anyshare.zfive.setting.ui;

import android.content.DialogInterface;

import com.lanmeto.anyshare.zfive.imgbackup.logic.ImgBackupServiceClient;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class Five_BackupSetActivityConfirmListener implements
		android.content.DialogInterface.OnClickListener {
	final BackupSwitchListener listener;

	Five_BackupSetActivityConfirmListener(BackupSwitchListener listener) {
		this.listener = listener;
	}

	@Override
	@Instrumented
	public void onClick(DialogInterface dialog, int which) {
		VdsAgent.onClick(this, dialog, which);
		dialog.dismiss();
		ImgBackupServiceClient.getInstance().setAutoUpload(true);
		Five_BackupSetActivity.updateWifiLayout(listener.activity, true);
		listener.activity.onSendSuccess();
	}
}
