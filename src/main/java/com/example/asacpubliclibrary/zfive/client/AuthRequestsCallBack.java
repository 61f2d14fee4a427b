/*
 * Takes the server reply holding signed request data for one upload chunk and passes it on so the
 * client can send that chunk's bytes. On success it picks its own chunk's entry and calls
 * putFileChunk with the details captured at construction. Parse and file errors go to
 * uploadCallback. HTTP failures are reported per chunk through ChunkUploadCallback.
 */
package com.example.asacpubliclibrary.zfive.client;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;
import com.example.asacpubliclibrary.zfive.error.ErrorParser;

class AuthRequestsCallBack extends RequestCallBack<String> {
	final Five_TransportClient client;
	/**
	 * Chunk number: it selects this chunk's entry in the reply and tags chunk errors.
	 */
	final int index;
	final File file;
	final String docId;
	final String rev;
	final String name;
	final String uploadId;
	final int length;

	AuthRequestsCallBack(Five_TransportClient client, int index, File file,
			String docId, String rev, String name, String uploadId, int length) {
		this.client = client;
		this.index = index;
		this.file = file;
		this.docId = docId;
		this.rev = rev;
		this.name = name;
		this.uploadId = uploadId;
		this.length = length;
	}

	@Override
	public void onSuccess(ResponseInfo<String> returnInfo) {
		try {
			// The authrequests object is keyed by chunk index as text, so index 3 reads key "3".
			// That value is then parsed as a JSON array for putFileChunk.
			String jsonResult = new JSONObject(returnInfo.result)
					.getJSONObject("authrequests").getString("" + this.index);
			JSONArray request = new JSONArray(jsonResult);
			this.client.putFileChunk(request, this.file, this.docId, this.rev,
					this.name, this.uploadId, this.length, this.index);
		} catch (JSONException e) {
			if (this.client.uploadCallback != null) {
				this.client.uploadCallback.onUploadError(e, null);
			}
		} catch (FileNotFoundException e) {
			if (this.client.uploadCallback != null) {
				this.client.uploadCallback.onUploadError(e, null);
			}
		} catch (IllegalArgumentException e) {
			if (this.client.uploadCallback != null) {
				this.client.uploadCallback.onUploadError(e, null);
			}
		} catch (IOException e) {

			if (this.client.uploadCallback != null) {
				this.client.uploadCallback.onUploadError(e, null);
			}
		}

	}

	@Override
	public void onFailure(HttpException error, String msg) {
		if (this.client.uploadCallback != null) {
			Five_TransportClient.debugEnabled = true;
			ErrorInfo errorfile = ErrorParser.getInstance().parseError(
					msg, error, this.client.context);
			((Five_TransportClient.ChunkUploadCallback) this.client.uploadCallback).onChunkError(this.index, error, errorfile);
		}
	}

}
