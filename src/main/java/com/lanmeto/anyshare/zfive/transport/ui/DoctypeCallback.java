/*
 * Final step of opening the backup folder. When the folder's doc type arrives, it ends the
 * loading, stores the type on the item and opens Five_MainActivity on that folder. On error it
 * ends the loading and shows a toast chosen by fileType.
 */
package com.lanmeto.anyshare.zfive.transport.ui;

import android.content.Intent;
import android.os.Bundle;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.ui.Five_MainActivity;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.client.SearchClient;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

class DoctypeCallback implements SearchClient.DocTypeCallback {

	final BackupCallback callback;
	final Five_ANObjectItem item;

	DoctypeCallback(BackupCallback callback, Five_ANObjectItem item) {
		this.callback = callback;
		this.item = item;
	}

	@Override
	public void onSuccess(String doctype) {
		callback.activity.cancelLoading();
		// This is set before the item is serialized below, so the started activity receives the
		// doc type.
		item.doctype = doctype;
		PreferenceUtil.setMainStartFlag(callback.parent.fragment.context, true);
		Intent intent = new Intent(callback.parent.fragment.context, Five_MainActivity.class);
		intent.putExtra("tag", 1);
		// The path is the stored username, a slash and the docname: "u1" and "Backup" give
		// "u1/Backup". With no username stored, it becomes "/Backup".
		intent.putExtra("parentPath", PreferenceUtil.getStringPref("username", "", callback.parent.fragment.context) + "/" + item.docname);
		Bundle bundle = new Bundle();
		bundle.putSerializable("anObjectItem", item);
		intent.putExtras(bundle);
		callback.parent.fragment.startActivity(intent);
	}

	@Override
	public void onError(FileDetail result) {
		callback.activity.cancelLoading();
		// A null result only ends the loading and shows no toast.
		if (null != result) {
			switch (result.fileType) {
				case 404006:
					ToastUtils.showToastRes(callback.parent.fragment.context, R.string.backup_img_folder_no_exit);
					break;
				default:
					ToastUtils.showToastText(callback.parent.fragment.context, result.fileName);
					break;
			}
		}
	}
}
