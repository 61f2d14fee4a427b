/*
 * Second step of opening the backup folder. On success it asks uploadClient for the folder's doc
 * type and passes a DoctypeCallback that finishes the flow. On failure it ends the loading that
 * BackupClickListener showed and shows a toast: code 404006 gets the folder-missing string, and
 * any other code shows result.fileName.
 */
package com.lanmeto.anyshare.zfive.transport.ui;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;
import com.example.asacpubliclibrary.zfive.client.FiveApiClient;

class BackupCallback implements FiveApiClient.AttributeCallback {

	final BackupClickListener parent;
	final BaseActivity activity;

	BackupCallback(BackupClickListener parent, BaseActivity activity) {
		this.parent = parent;
		this.activity = activity;
	}

	@Override
	public void onSuccess(Five_ANObjectItem object) {
		// Loading is not cancelled here, so the indicator stays up during the follow-up doc-type
		// request.
		parent.fragment.uploadClient.getDocType(object.docid, new DoctypeCallback(this, object));
	}

	@Override
	public void onFailure(ErrorInfo result) {
		activity.cancelLoading();
		if (null != result) {
			switch (result.fileType) {
				case 404006:
					ToastUtils.showToastRes(parent.fragment.context, R.string.backup_img_folder_no_exit);
					break;
				default:
					ToastUtils.showToastText(parent.fragment.context, result.fileName);
					break;
			}
		}
	}
}
