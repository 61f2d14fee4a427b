/*
 * Finishes an upload step: any successful reply, whatever its body, leads to finishUploadNotify
 * for the document. HTTP failures are parsed and sent to uploadCallback.
 */
package com.example.asacpubliclibrary.zfive.client;

import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;
import com.example.asacpubliclibrary.zfive.error.ErrorParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class RetryCallBack extends RequestCallBack<String> {
	final Five_TransportClient client;
	final String docId;
	final String rev;
	final String name;

	RetryCallBack(Five_TransportClient client, String docId, String rev,
			String name) {
		this.client = client;
		this.docId = docId;
		this.rev = rev;
		this.name = name;
	}

	@Override
	public void onSuccess(ResponseInfo<String> returnInfo) {
		// The reply body is not read here; only the fact that the request succeeded matters.
		this.client.finishUploadNotify(this.docId, this.rev, this.name);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		if (this.client.uploadCallback != null) {
			ErrorInfo errorfile = ErrorParser.getInstance().parseError(
					msg, error, this.client.context);
			this.client.uploadCallback.onUploadError(error, errorfile);
		}
	}
}
