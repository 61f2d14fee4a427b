/*
 * Routes messages to the upload fragment by their what value. 9998 refreshes the backup row from
 * the Five_UploadTaskData carried in obj, 9999 refreshes the uploading and uploaded lists, and any
 * other value is ignored.
 */
package com.lanmeto.anyshare.zfive.transport.ui;

import android.os.Handler;
import android.os.Message;

import com.lanmeto.anyshare.zfive.transport.bean.Five_UploadTaskData;

class UploadFragmentHandler extends Handler {

	final Five_UploadFragment fragment;

	UploadFragmentHandler(Five_UploadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
			case 9998:
				Five_UploadTaskData uploadTaskData = (Five_UploadTaskData) message.obj;
				fragment.refreshBackup(uploadTaskData);
				break;
			case 9999:
				fragment.refreshUploadingList();
				fragment.refreshUploadedList();
				break;
		}
	}
}
