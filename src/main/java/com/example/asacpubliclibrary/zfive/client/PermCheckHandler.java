/*
 * Maps the reply to a permission check onto the three outcomes of a PermCheckCallback. A result of
 * 0 calls onSuccess, any other integer calls onRejected, and a body without an integer result
 * calls onFailure(null). Transport failures are converted by ErrorParser into an ErrorInfo for
 * onFailure.
 */
package com.example.asacpubliclibrary.zfive.client;

import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;
import com.example.asacpubliclibrary.zfive.error.ErrorParser;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class PermCheckHandler extends TextHttpResponseHandler {
	final FiveApiClient client;
	final FiveApiClient.PermCheckCallback callback;

	PermCheckHandler(FiveApiClient client, FiveApiClient.PermCheckCallback callback) {

		this.client = client;
		this.callback = callback;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String string) {
		try {
			JSONObject json = new JSONObject(string);
			// For example, a reply of {"result":1} leads to onRejected, and {"result":0} leads to
			// onSuccess.
			int result = json.getInt("result");
			if (result == 0) {
				callback.onSuccess();
			} else {
				callback.onRejected();
			}
		} catch (JSONException e) {
			callback.onFailure(null);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString,
			Throwable throwable) {
		ErrorInfo detail = ErrorParser.getInstance().parseError(responseString,
				throwable, client.context);
		callback.onFailure(detail);

	}
}
