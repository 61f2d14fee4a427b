/*
 * Passes the raw text of a favorite-list reply to a DocApiClient.FavoriteListCallback without
 * parsing it. On failure, LoginErrorParser builds a TimedInfo from the body, the throwable and the
 * client's context. The client field is read only for that context, and a null callback turns both
 * outcomes into no-ops.
 */
package com.example.asacpubliclibrary.client;

import com.loopj.android.http.TextHttpResponseHandler;

import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.ssl.error.LoginErrorParser;

import org.apache.http.Header;

/**
 * asynchronous http response handler
 */
class FavoriteListHandler extends TextHttpResponseHandler {
	final DocApiClient client;
	final DocApiClient.FavoriteListCallback callback;

	FavoriteListHandler(DocApiClient client, DocApiClient.FavoriteListCallback callback) {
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
			callback.onSuccess(responseString);
	}
}
