package com.lanmeto.anyshare.zfive.transport.ui;

import com.lanmeto.anyshare.zfive.imgbackup.logic.ImgBackupServiceClient;
import com.lanmeto.anyshare.zfive.transport.bean.Five_UploadTaskData;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

import java.util.ArrayList;

class UploadFragmentRefreshTask implements Runnable {

	final Five_UploadFragment fragment;

	UploadFragmentRefreshTask(Five_UploadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		ArrayList<Five_UploadTaskData> uploadTaskDatas = ImgBackupServiceClient.getInstance().getUploadTasks();
		if (uploadTaskDatas.size() > 0) {
			// Only the first upload task is checked, and a null entry is skipped.
			final Five_UploadTaskData oldBackUpTaskData = uploadTaskDatas.get(0);
			if (oldBackUpTaskData != null) {
				// While backup runs and is enabled under the current token's key, setWifiOnly(true)
				// restarts it (the service forwards it to startBackup). It is never turned off here.
				if (ImgBackupServiceClient.getInstance().isRunning() && PreferenceUtil.isBackupEnabled(fragment.context, PreferenceUtil.getTokenId(fragment.context))) {
					ImgBackupServiceClient.getInstance().setWifiOnly(true);
				}
				fragment.refreshBackup(oldBackUpTaskData);
			}
		}
		fragment.refreshUploadingList();
		fragment.refreshUploadedList();
	}
}
