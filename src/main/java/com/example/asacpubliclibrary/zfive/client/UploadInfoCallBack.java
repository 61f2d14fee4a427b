/*
 * Takes the reply that starts a single-stream upload. It reads docid, rev, name and the
 * authrequest array, reports the resulting name to the static backupCallback, then calls
 * putFileStream to send the file. Parse and file errors go to backupCallback, while HTTP failures
 * go to the callback given at construction, so the two paths can reach different listeners.
 */
package com.example.asacpubliclibrary.zfive.client;

import android.annotation.SuppressLint;

import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;
import com.example.asacpubliclibrary.zfive.error.ErrorParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UploadInfoCallBack extends RequestCallBack<String> {
	final Five_TransportClient client;
	final File file;
	final Five_TransportClient.UploadCallback callback;

	UploadInfoCallBack(Five_TransportClient client, File file,
			Five_TransportClient.UploadCallback callback) {
		this.client = client;
		this.file = file;
		this.callback = callback;
	}

	@Override
	public void onSuccess(ResponseInfo<String> returnInfo) {
		try {
			JSONObject result = new JSONObject(returnInfo.result);
			String docid = result.getString("docid");
			String rev = result.getString("rev");
			String name = result.getString("name");
			// onUploadDone gets the server's name only when it differs from the local file name,
			// and null otherwise. It fires before putFileStream runs.
			if (!name.equals(this.file.getName())) {

				if (Five_TransportClient.backupCallback != null) {
					Five_TransportClient.backupCallback.onUploadDone(name);
				}
			} else {
				if (Five_TransportClient.backupCallback != null) {
					Five_TransportClient.backupCallback.onUploadDone(null);
				}
			}
			// authrequest is read as text and then parsed as the JSON array that putFileStream
			// expects.
			String authRequest = result.getString("authrequest");
			JSONArray requests = new JSONArray(authRequest);
			try {
				this.client.putFileStream(requests, this.file, docid, rev, name);
			} catch (FileNotFoundException e) {
				if (Five_TransportClient.backupCallback != null) {
					Five_TransportClient.backupCallback.onUploadError(e, null);
				}

			} catch (IllegalArgumentException e) {
				if (Five_TransportClient.backupCallback != null) {
					Five_TransportClient.backupCallback.onUploadError(e, null);
				}
			}
		} catch (JSONException e) {

			if (Five_TransportClient.backupCallback != null) {
				Five_TransportClient.backupCallback.onUploadError(e, null);
			}

		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onFailure(HttpException error, String msg) {
		// The error is parsed even when no callback is set.
		ErrorInfo errorFile = ErrorParser.getInstance().parseError(msg, error,
				this.client.context);

		if (this.callback != null) {
			this.callback.onUploadError(error, errorFile);
		}
	}

}
