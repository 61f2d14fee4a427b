/*
 * Cancel button handler for a dialog, tied to a BackupSwitchListener: it reports the click to
 * VdsAgent, dismisses the dialog and unchecks the backup switch through the listener's activity
 * field.
 */
package com.lanmeto.anyshare.zfive.setting.ui;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class Five_BackupSetActivityCancelListener implements
		android.content.DialogInterface.OnClickListener {
	final BackupSwitchListener listener;

	Five_BackupSetActivityCancelListener(BackupSwitchListener listener) {
		this.listener = listener;
	}

	@Override
	@Instrumented
	public void onClick(DialogInterface dialog, int which) {
		VdsAgent.onClick(this, dialog, which);
		dialog.dismiss();
		listener.activity.backupSwitch.setChecked(false);
	}
}
