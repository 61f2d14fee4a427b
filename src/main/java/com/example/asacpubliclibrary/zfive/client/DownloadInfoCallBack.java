/*
 * Takes the download-info reply and either starts a download or reports the file's status back.
 * The status is "2" when the server requires a watermark and "0" otherwise. A download starts only
 * when the status equals the requested mode: watermarked files use a raw download, and other files
 * use downloadToFile if the local copy is shorter than the reported size or the size is 0.
 */
package com.example.asacpubliclibrary.zfive.client;

import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;
import com.example.asacpubliclibrary.zfive.bean.download.Five_OsDownloadInfo;
import com.example.asacpubliclibrary.zfive.error.ErrorParser;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;

class DownloadInfoCallBack extends RequestCallBack<String> {
	final Five_TransportClient client;
	final String mode;
	final String localPath;

	DownloadInfoCallBack(Five_TransportClient client, String mode,
			String localPath) {
		this.client = client;
		this.mode = mode;
		this.localPath = localPath;
	}

	@Override
	public void onSuccess(ResponseInfo<String> returnInfo) {
		String s = returnInfo.result;
		Gson gson = new Gson();
		Five_OsDownloadInfo res = gson.fromJson(s, Five_OsDownloadInfo.class);
		ArrayList<String> urls = res.authrequest;
		String status = "0";
		if (res.need_watermark)
			status = "2";
		// For example, mode "0" with need_watermark true gives status "2", so no download starts
		// and onDownloadDone receives "2".
		if (status.equals(this.mode)) {
			if (res.need_watermark==true) {
				// Uses the second entry of authrequest, so the list must hold at least two items.
				this.client.startRawDownload(urls.get(1), this.localPath);
			} else {
				File file = new File(this.localPath);
				if ((file != null && file.length() < res.size) || (res.size==0) ) {
					this.client.downloadToFile(urls, this.localPath);
				} else {
					if (this.client.downloadCallback != null) {
						this.client.downloadCallback.onDownloadCancel();
					}
				}
			}
		} else {
			if (this.client.downloadCallback != null) {
				this.client.downloadCallback.onDownloadDone(status);
			}
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		if (this.client.downloadCallback != null) {
			Five_TransportClient.debugEnabled = false;
			ErrorInfo errorfile = ErrorParser.getInstance().parseError(
					msg, error, this.client.context);
			this.client.downloadCallback.onDownloadError(error, errorfile);
		}
	}

}
