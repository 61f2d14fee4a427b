/*
 * Handles a tap on the backup entry. It reads the current user's stored backup folder path. If the
 * path is present and the connection check passes, it shows loading and requests that path's
 * attributes, and BackupCallback and then DoctypeCallback take the result. An empty path only
 * shows a toast.
 */
package com.lanmeto.anyshare.zfive.transport.ui;

import android.view.View;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.zfive.customview.Five_NoDoubleClickListener;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

class BackupClickListener extends Five_NoDoubleClickListener {

	final Five_UploadFragment fragment;

	BackupClickListener(Five_UploadFragment fragment, int minInterval) {
		super(minInterval);
		this.fragment = fragment;
	}

	@Override
	public void onSingleClick(View v) {
		String backupPath = PreferenceUtil.getBackupFolderPath(fragment.context, PreferenceUtil.getUserId(fragment.context));
		if (backupPath.length() > 0) {
			// If the connection check fails, no request is sent and no loading is shown.
			if (NetworkCheckUtils.checkConnection(fragment.context)) {
				// The cast requires the fragment's context to be a BaseActivity. BackupCallback
				// cancels this loading on failure, and DoctypeCallback cancels it otherwise.
				final BaseActivity activity = (BaseActivity) fragment.context;
				activity.showLoading();
				fragment.syncClient.getAttribute(backupPath, new BackupCallback(this, activity));
			}
		} else {
			ToastUtils.showToastRes(fragment.context, R.string.backup_img_folder_no_exit);
		}
	}
}
