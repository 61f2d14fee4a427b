/*
 * Takes the download-info reply for a file and decides whether to download it into the folder of
 * localPath. A reply containing authrequest is mapped to Five_OsDownloadInfo and a target path is
 * built from the server's name. The download is either started or reported as cancelled. A reply
 * without authrequest, bad JSON and HTTP failures all go to downloadCallback.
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

import org.json.JSONException;
import org.json.JSONObject;

class DownloadFileInfoCallBack extends RequestCallBack<String> {
	final Five_TransportClient client;
	final String localPath;

	DownloadFileInfoCallBack(Five_TransportClient client, String localPath) {
		this.client = client;
		this.localPath = localPath;
	}

	@Override
	public void onSuccess(ResponseInfo<String> returnInfo) {
		String s = returnInfo.result;

		try {
			JSONObject json = new JSONObject(s);
			if (json.has("authrequest")) {

				Gson gson = new Gson();
				Five_OsDownloadInfo res = gson.fromJson(s, Five_OsDownloadInfo.class);
				ArrayList<String> urls = res.authrequest;
				
				String fileName = res.name.toString();
				// Names longer than 50 characters keep only their last 50, so a 60-character name
				// becomes characters 10 to 59.
				if(res.name.length()>50){
					fileName = res.name.substring(res.name.length()-50, res.name.length());
				}
				// Keeps localPath up to and including its last slash, so /a/b/x.txt with the name
				// y.doc gives /a/b/y.doc. With no slash, the name is used on its own.
				String filePath = localPath.substring(0,localPath.lastIndexOf("/")+1)+fileName;
				File file = new File(filePath);
				// Downloads when the local copy is shorter than the reported size or the size is
				// 0. File.length is 0 for a missing file, so a missing file with a size above 0 is
				// downloaded.
				if ((file != null && file.length() < res.size) ||(res.size == 0)) {
					this.client.downloadToFile(urls, filePath);
				} else {
					if (this.client.downloadCallback != null) {
						this.client.downloadCallback.onDownloadCancel();
					}
				}
			} else {
				if (this.client.downloadCallback != null) {
					this.client.downloadCallback.onDownloadFailure(null,"json_error");
				}
			}
		} catch (JSONException e) {
			if (this.client.downloadCallback != null) {
				this.client.downloadCallback.onDownloadFailure(e,"json_error");
			}
		}

	}

	@Override
	public void onFailure(HttpException error, String msg) {
		if (this.client.downloadCallback != null) {
			ErrorInfo errorfile = ErrorParser.getInstance().parseError(msg, error, this.client.context);
			this.client.downloadCallback.onDownloadError(error, errorfile);
		}
	}

}
