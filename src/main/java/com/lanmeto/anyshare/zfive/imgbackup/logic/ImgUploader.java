/*
 * Wraps one upload task. It builds a transport client for the file upload and an API client, both
 * from the stored user id, token, server address and two endpoint settings. Uploads start through
 * the transport client with an UploadCallback. Results reach the TaskCallback through
 * notifyResult, which waits 1.5 seconds when the task's progress is 5 and does nothing if no
 * listener is set. cancel stops the client's backups, detaches its callback, then reports the
 * task's current state.
 */
package com.lanmeto.anyshare.zfive.imgbackup.logic;

import android.content.Context;
import android.os.Handler;

import com.lanmeto.anyshare.zfive.global.ServerCodes;
import com.lanmeto.anyshare.zfive.transport.bean.Five_UploadTaskData;
import com.lanmeto.anyshare.zfive.transport.logic.TaskCallback;
import com.example.asacpubliclibrary.zfive.client.FiveApiClient;
import com.example.asacpubliclibrary.zfive.client.Five_TransportClient;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

import java.io.File;

public class ImgUploader {

    private Five_TransportClient client;

	Five_UploadTaskData task;
	Context context;
	FiveApiClient folderClient;
	TaskCallback listener;

	public ImgUploader(Five_UploadTaskData task, Context context) {
		this.task = task;
        this.context = context;
        client = new Five_TransportClient(this.context, PreferenceUtil.getUserId(this.context),
                PreferenceUtil.getTokenId(this.context),
                PreferenceUtil.getServerIp(this.context),
                PreferenceUtil.getString("eacp", ServerCodes.normalCode, this.context),
                PreferenceUtil.getString("efast", ServerCodes.alternateCode, this.context));
        folderClient = new FiveApiClient(this.context,
                PreferenceUtil.getUserId(this.context),
                PreferenceUtil.getTokenId(this.context),
                PreferenceUtil.getServerIp(this.context),
                PreferenceUtil.getString("eacp", ServerCodes.normalCode, this.context),
                PreferenceUtil.getString("efast", ServerCodes.alternateCode, this.context));
	}

	public void upload(String parentPath, File file, int i) {
		client.beginUpload(parentPath, file, i, new UploadCallback(this));
	}

	public void setListener(TaskCallback listener) {
		this.listener = listener;
	}

	// 取消上传
	public void cancel() {
		client.cancelBackups();
        client.removeBackupCallback();
		if (task != null) {
			notifyResult();
		}
	}

	final void notifyResult() {
		if (listener != null) {
			// 状态为5时延迟1.5秒再通知
			if(task.progress == 5){
                // new Handler() binds to the calling thread's Looper, so notifyResult must run on
                // a thread that has one; TaskNotifier runs after 1500 ms.
                new Handler().postDelayed(new TaskNotifier(this),1500);
			}else{
                listener.onChanged(task);
			}
		}
	}

}
