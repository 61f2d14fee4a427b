/*
 * Handles the result of the metadata lookup that UploadTask makes for a resumable upload. On
 * success, it builds the uploaded file's item from the returned name and modified time plus the
 * task's file size and parent, sets status 3 and notifies. On failure, it either retries
 * completion through the transport client or records the error with status 5 and notifies.
 */
package com.lanmeto.anyshare.zfive.transport.logic;

import com.lanmeto.anyshare.R;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.FileDetail;
import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;
import com.example.asacpubliclibrary.zfive.client.FiveApiClient;

/**
 * @描述 上传任务回调监听器
 */
class UploadTaskListener implements FiveApiClient.MetadataCallback {
	final UploadTask uploadTask;
	final String docid;
	final String otag;

	UploadTaskListener(UploadTask uploadTask, String docid, String otag) {
		this.uploadTask = uploadTask;
		this.docid = docid;
		this.otag = otag;
	}

	@Override
	public void onSuccess(FileDetail info) {
		uploadTask.task.setStatus(3);
		Five_ANObjectItem obj = new Five_ANObjectItem();
		obj.display = info.name;
		obj.docname = info.name;
		obj.size = uploadTask.task.getFileInfo().fileSize;
		obj.docid = docid;
		// otag is the metaDatas string that UploadTask passed in.
		obj.otag = otag;
		obj.doctype = uploadTask.task.getParentItem().doctype;
		obj.mModified = info.modified;
		obj.mIsDirectory = false;
		obj.attr = 268457300;
		// mParentPath receives the parent's docid, not a path.
		obj.mParentPath = uploadTask.task.getParentItem().docid;
		uploadTask.task.objectItem = obj;
		uploadTask.notifyCallback();
	}

	@Override
	public void onFailure(ErrorInfo info) {
		// 404006 or 403018 retries through completeUpload with the stored extras, without
		// changing status; getExtras must not be null.
		if (info != null && (info.fileType == 404006 || info.fileType == 403018)) {
			uploadTask.client.completeUpload(uploadTask.task.getExtras().url,
					uploadTask.task.getExtras().fileName, uploadTask.task.getFileInfo().fileName,
					uploadTask.task.getExtras().savePath, uploadTask.task.getExtras().extraJson);
			uploadTask.client.addUploadCallback(uploadTask.listener);
			return;
		}
		uploadTask.task.setStatus(5);
		// Without error info, the code is 1000, which UploadTaskCallback neither ignores nor
		// lists, so it ends as state 4 there.
		uploadTask.task.errorCode = (info != null ? info.fileType : 1000);
		// parentPath and uploadId carry the error's fileName and fileId, or the timeout string
		// when info is null.
		uploadTask.task.parentPath = info != null ? info.fileName : ResourceUtil.getString(R.string.login_config_server_timeout, uploadTask.context);
		uploadTask.task.uploadId = (info != null ? info.fileId : ResourceUtil.getString(R.string.login_config_server_timeout, uploadTask.context));
		uploadTask.notifyCallback();
	}
}
