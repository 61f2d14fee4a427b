/*
 * Reads the reply to a file copy request and gives a CopyCallback the new document's id, plus its
 * name when the copy was sent with ondup mode 2. Transport errors are converted by ErrorParser. A
 * body that lacks the expected keys gives onFailure(null).
 */
package com.example.asacpubliclibrary.zfive.client;

import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;
import com.example.asacpubliclibrary.zfive.error.ErrorParser;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class CopyHandler extends TextHttpResponseHandler {

	final FiveApiClient client;
	final FiveApiClient.CopyCallback callback;
	/**
	 * The ondup value sent with the request; it decides whether the reply is read for a name.
	 */
	final int mode;

	CopyHandler(FiveApiClient client, FiveApiClient.CopyCallback callback, int mode) {
		this.client = client;
		this.callback = callback;
		this.mode = mode;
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

		try {
			JSONObject json = new JSONObject(string);
			String docid = json.getString("docid");
			// Only mode 2 reads "name". For example, mode 1 yields onSuccess(docid, null), and a
			// mode-2 reply without "name" ends in onFailure(null).
			if (mode == 2) {
				String name = json.getString("name");

				if (callback != null) {
					callback.onSuccess(docid, name);
				}
			} else {
				callback.onSuccess(docid, null);
			}
		} catch (JSONException e) {
			callback.onFailure(null);
		}
	}

}
