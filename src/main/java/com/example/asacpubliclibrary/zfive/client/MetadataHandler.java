/*
 * Turns the reply to a file metadata request into a FileDetail for a MetadataCallback. A 200 body
 * is given to the FileDetail constructor to parse. A JSONException from that parse, or any
 * transport failure, is converted by ErrorParser into an ErrorInfo for onFailure.
 */
package com.example.asacpubliclibrary.zfive.client;

import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;
import com.example.asacpubliclibrary.zfive.error.ErrorParser;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONException;

class MetadataHandler extends TextHttpResponseHandler {

	final FiveApiClient client;
	final FiveApiClient.MetadataCallback callback;

	MetadataHandler(FiveApiClient client, FiveApiClient.MetadataCallback callback) {
		this.client = client;
		this.callback = callback;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String string) {
		if (statusCode == HttpStatus.SC_OK) {

			try {
				// The constructor does the parsing, so a malformed body surfaces here as a
				// JSONException.
				com.example.asacpubliclibrary.zfive.bean.FileDetail detail =
						new com.example.asacpubliclibrary.zfive.bean.FileDetail(string);
				callback.onSuccess(detail);

			} catch (JSONException e) {
				ErrorInfo detail = ErrorParser.getInstance().parseError(string,
						e, client.context);
				callback.onFailure(detail);
			}
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String string,
			Throwable throwable) {
		ErrorInfo detail = ErrorParser.getInstance().parseError(string,
				throwable, client.context);
		callback.onFailure(detail);

	}
}
