/*
 * Relays the progress of a file download to client.downloadCallback, adding a speed string
 * measured over windows of more than one second. Completion and failure are reported to the same
 * callback. A failure is first turned into an ErrorInfo by ErrorParser.
 */
package com.example.asacpubliclibrary.zfive.client;

import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;
import com.example.asacpubliclibrary.zfive.error.ErrorParser;
import com.example.asacpubliclibrary.zfive.utils.Five_SdcardFileUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class FileProgressCallBack extends RequestCallBack<File> {
	final Five_TransportClient client;
	long startTime = System.currentTimeMillis();
	long lastBytes = 0;

	FileProgressCallBack(Five_TransportClient fiveTransportClient) {
		this.client = fiveTransportClient;
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		super.onLoading(total, current, isUploading);
		// The first event sets the speed baseline; if it reports 0 bytes, the baseline stays 0 and
		// the next call sets it again.
		if(this.lastBytes == 0) this.lastBytes = current;
		
		String speedString = "0KB/s";
		long currentTime = System.currentTimeMillis();
		long deltaTime = currentTime - startTime;
		long deltaBytes = current - lastBytes;
		// Example: 2,048,000 bytes over 1,600 ms give 2,048,000 × 1000 / 1,600 = 1,280,000 bytes
		// per second, formatted by Five_SdcardFileUtil.
		if (deltaTime > 1000) {
			speedString = Five_SdcardFileUtil.formatSize(deltaBytes * 1000 / deltaTime) + "/s";
			this.startTime = currentTime;
			this.lastBytes = current;
		}
		if (this.client.downloadCallback != null) {
			this.client.downloadCallback.onDownloadProgress(current, total, speedString);
		}
	}

	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {
		if (this.client.downloadCallback != null) {
			this.client.downloadCallback.onDownloadCancel();
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// The error is parsed even when no download callback is set.
		ErrorInfo errorfile = ErrorParser.getInstance().parseError(msg, error, client.context);
		if (this.client.downloadCallback != null) {
			this.client.downloadCallback.onDownloadError(error, errorfile);
		}

	}

}
