/*
 * Parcelable holder for one upload: local path and name, byte counts, progress, status, error, the
 * remote parent item, plus optional UploadExtras and a cancel flag. Most fields are public and set
 * directly by callers; fileInfo, parentItem, extras and canceled are reached only through their
 * accessors. setFilePath makes the local path double as the task key.
 */
package com.lanmeto.anyshare.zfive.transport.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.upload.Five_UploadFileInfo;

public class Five_UploadTaskData implements Parcelable {
	public  long totalSize;
	public  long uploadedSize;
	public String fileName;
	public String parentPath;
	public int progress;
	public Exception error;
	public int errorCode;
	

	public String mimeType;
	public String ownerName;
	public String filePath;
	public int status;
	public String uploadId;
	public Five_ANObjectItem objectItem;
	public int priority = 2;
	private Five_UploadFileInfo fileInfo;
	private Five_ANObjectItem parentItem;
	private UploadExtras extras;
	public String taskId;
	/**
	 * Starts false and changes only through setCanceled.
	 */
	private boolean canceled = false;

	public Five_UploadTaskData() {
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		// This setter is the only place in the class that assigns taskId, so a task whose filePath
		// field is assigned directly keeps a null taskId.
		this.filePath = filePath;
		// the task's key, as in the task table's taskId column, which the manager reads
		this.taskId = filePath;
	}


	public Five_UploadFileInfo getFileInfo() {
		return fileInfo;
	}

	public void setFileInfo(Five_UploadFileInfo fileInfo) {
		this.fileInfo = fileInfo;
	}

	public Five_ANObjectItem getParentItem() {
		return parentItem;
	}

	public void setParentItem(Five_ANObjectItem item) {
		this.parentItem = item;
	}



	@Override
	public int describeContents() {
		// The return value is 0 because no file descriptors are held.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {}

	public UploadExtras getExtras() {
		return extras;
	}

	public void setExtras(UploadExtras extras) {
		this.extras = extras;
	}

	public boolean isCanceled() {
		return canceled;
	}

	public void setCanceled(boolean canceled) {
		this.canceled = canceled;
	}
}
