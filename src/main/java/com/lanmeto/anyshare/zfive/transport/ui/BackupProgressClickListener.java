/*
 * Handles a tap on the backup progress control, using the progress code captured when
 * setBackupState built the listener. Codes 1, 7 and 8 set the backup client's mode to 4, codes 0,
 * 3 and 4 start the backup, and any other code does nothing.
 */
package com.lanmeto.anyshare.zfive.transport.ui;

import android.view.View;

import com.lanmeto.anyshare.zfive.imgbackup.logic.ImgBackupServiceClient;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class BackupProgressClickListener implements View.OnClickListener {
	final Five_UploadFragment fragment;
	final int progress;

	BackupProgressClickListener(Five_UploadFragment fragment, int progress) {
		this.fragment = fragment;
		this.progress = progress;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		if (this.progress != 1
		        && this.progress != 8
		        && (this.progress != 7)) {
			if (this.progress == 4
			        || this.progress == 0
			        || (this.progress == 3)) {
				ImgBackupServiceClient.getInstance().startBackup();
			}
		} else {
			ImgBackupServiceClient.getInstance().setMode(4);
		}
	}

}
