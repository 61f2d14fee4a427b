/*
 * Reports the result of a request to a DocApiClient.CopyCallback as a document id, plus a name
 * when mode is 2. Failures become a TimedInfo built by LoginErrorParser from the body, the
 * throwable and the client's context.
 */
package com.example.asacpubliclibrary.client;

import com.loopj.android.http.TextHttpResponseHandler;

import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.ssl.error.LoginErrorParser;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * asynchronous http response handler
 */
class DocIdResponseHandler extends TextHttpResponseHandler {
	final DocApiClient client;
	final DocApiClient.CopyCallback callback;
	/**
	 * Any value other than 2 passes null as the name.
	 */
	final int mode;

	DocIdResponseHandler(DocApiClient client, DocApiClient.CopyCallback copyCallback, int mode) {
		this.client = client;
		callback = copyCallback;
		this.mode = mode;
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
		try {
			// A body that is not a JSON object, or that lacks "docid" (or "name" in mode 2), is
			// reported as onError with null.
			JSONObject jsonObject = new JSONObject(responseString);
			String docid = jsonObject.getString("docid");
			if (mode == 2) {
				String name = jsonObject.getString("name");
				if (callback != null) {
					callback.onSuccess(docid, name);
				}
			}
			else {
				callback.onSuccess(docid, null);
			}
		}
		catch (JSONException e) {
			callback.onError(null);
		}
	}
}
