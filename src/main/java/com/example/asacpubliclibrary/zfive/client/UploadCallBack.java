/*
 * Takes the reply that opens a chunked upload, then starts sending parts. It reads docid, name,
 * rev and uploadid, reports them through ChunkUploadCallback, and calls uploadPart with the stored
 * offset and length. uploadPart runs whether or not a callback is set.
 */
package com.example.asacpubliclibrary.zfive.client;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;
import com.example.asacpubliclibrary.zfive.error.ErrorParser;

class UploadCallBack extends RequestCallBack<String> {
	final Five_TransportClient client;
	final int offset;
	final int length;
	final String name;
	final File file;

	UploadCallBack(Five_TransportClient client, String name, File file,
			int offset, int length) {
		this.client = client;
		this.name = name;
		this.file = file;
		this.offset = offset;
		this.length = length;
	}

	@Override
	public void onSuccess(ResponseInfo<String> returnInfo) {

		try {
			JSONObject result = new JSONObject(returnInfo.result);
			String docid = result.getString("docid");
			String name = result.getString("name");
			String rev = result.getString("rev");
			String uploadid = result.getString("uploadid");
			if (this.client.uploadCallback != null) {
				// The expected name is this.name, or the file's own name when that is null. On a
				// match, null is passed as the name; a different server name is passed on, so the
				// caller learns of the rename.
				if (name
						.equals(this.name == null ? this.file.getName()
								: this.name)){
					((Five_TransportClient.ChunkUploadCallback) this.client.uploadCallback).onChunkDone(uploadid, docid, null, rev);
				} else {
					((Five_TransportClient.ChunkUploadCallback) this.client.uploadCallback).onChunkDone(uploadid, docid, name,
							rev);
				}
			}

			this.client.uploadPart(docid, this.file, rev, name, uploadid,
					this.offset, this.length);
		} catch (JSONException e) {
			if (this.client.uploadCallback != null) {
				this.client.uploadCallback.onUploadError(e, null);
			}
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// Both callback calls in this class cast uploadCallback, so it must be a
		// ChunkUploadCallback.
		if (this.client.uploadCallback != null) {
			ErrorInfo errorfile = ErrorParser.getInstance().parseError(
					msg, error, this.client.context);
			((Five_TransportClient.ChunkUploadCallback) this.client.uploadCallback).onChunkError(this.length, error,
					errorfile);
		}
	}

}
