/*
 * Reports the result of a comment submit request to a DocApiClient.SubmitCommentCallback. Any
 * success calls onSuccess without reading the body. A failure becomes a TimedInfo built by
 * LoginErrorParser using the client's context. With a null callback, both outcomes are dropped.
 */
package com.example.asacpubliclibrary.client;

import com.loopj.android.http.TextHttpResponseHandler;

import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.ssl.error.LoginErrorParser;

import org.apache.http.Header;

/**
 * asynchronous http response handler
 */
class SubmitCommentHandler extends TextHttpResponseHandler {
	final DocApiClient client;
	final DocApiClient.SubmitCommentCallback callback;

	SubmitCommentHandler(DocApiClient client, DocApiClient.SubmitCommentCallback callback) {
		this.client = client;
		this.callback = callback;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		if (callback != null) {
			TimedInfo error = LoginErrorParser.getInstance().parseError(responseString, throwable, client.context);
			callback.onError(error);
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] responseHeaders, String responseString) {
		if (callback != null)
			callback.onSuccess();
	}
}
