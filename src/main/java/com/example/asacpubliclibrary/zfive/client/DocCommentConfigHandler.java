/*
 * Reads the server's document-comment switch. A 200 reply whose JSON body holds a boolean
 * enable_doc_comment is reported through onSuccess. A body that lacks the key or is not JSON goes
 * to onFailure(null). A transport failure goes to onFailure with an ErrorInfo built by
 * ErrorParser. A success with any other status code reaches no callback.
 */
package com.example.asacpubliclibrary.zfive.client;

import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;
import com.example.asacpubliclibrary.zfive.error.ErrorParser;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

class DocCommentConfigHandler extends TextHttpResponseHandler {

	final FiveApiClient client;
	final FiveApiClient.AuthConfigCallback callback;

	DocCommentConfigHandler(FiveApiClient client, FiveApiClient.AuthConfigCallback callback) {
		this.client = client;
		this.callback = callback;

	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString,
			Throwable throwable) {
		if (callback != null) {
			ErrorInfo detail = ErrorParser.getInstance().parseError(responseString,
					throwable, client.context);
			callback.onFailure(detail);
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String string) {
		if (statusCode == HttpStatus.SC_OK) {
			boolean result = false;
			try {
				JSONObject json = new JSONObject(string);
				result = json.getBoolean("enable_doc_comment");
			} catch (JSONException e) {
				if (callback != null) {
					callback.onFailure(null);
				}
				// Returns here so that onSuccess is not also called with the default false.
				return;
			}

			if (callback != null) {
				callback.onSuccess(result);
			}
		}
	}

}
