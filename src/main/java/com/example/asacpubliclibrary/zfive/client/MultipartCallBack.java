/*
 * Takes the multipart reply of an upload step, finds its boundary, and passes the body and
 * boundary to sendAuthorizedRequest. HTTP failures go to uploadCallback.
 */
package com.example.asacpubliclibrary.zfive.client;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.apache.http.Header;

import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;
import com.example.asacpubliclibrary.zfive.error.ErrorParser;

class MultipartCallBack extends RequestCallBack<String> {
	final Five_TransportClient client;
	final String docId;
	final String rev;
	final String name;

	MultipartCallBack(Five_TransportClient client, String docId, String rev,
			String name) {
		this.client = client;
		this.docId = docId;
		this.rev = rev;
		this.name = name;
	}

	@Override
	public void onSuccess(ResponseInfo<String> returnInfo) {
		String boundary = null;
		for (Header header : returnInfo.getAllHeaders()) {
			// Only the first header named exactly Content-Type is read. The loop stops there even
			// if that header has no boundary, in which case the boundary stays null.
			if ("Content-Type".equals(header.getName())) {
				String[] contentType = header.getValue().split(";");
				if (contentType.length > 1) {
					// Matches only when the parameter directly follows the semicolon.
					// multipart/mixed;boundary=xyz yields xyz, while a space before boundary
					// leaves the boundary null.
					if (contentType[1].startsWith("boundary")) {
						boundary = contentType[1].split("=")[1];
					}
				}
				break;
			}
		}
		this.client.sendAuthorizedRequest(this.docId, this.rev, this.name,
				returnInfo.result, boundary);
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
