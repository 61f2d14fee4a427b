/*
 * Loads the user agreement text and its auto-popup flag from a reply and passes both to
 * onOemConfigLoaded. A request failure, a malformed body or a missing key calls onOemConfigFailed
 * instead. The status code is not checked on success.
 */
package com.example.asacpubliclibrary.client;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class UserAgreementHandler extends TextHttpResponseHandler {
	final LoginClient outer;
	final LoginClient.OemConfigCallback callback;

	UserAgreementHandler(LoginClient client, LoginClient.OemConfigCallback callback) {
		outer = client;
		this.callback = callback;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		callback.onOemConfigFailed();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		try {
			JSONObject result = new JSONObject(responseString);
			// Both keys are required; if either one is missing, the callback gets
			// onOemConfigFailed and no partial result.
			String text = result.getString("agreementText");
			boolean isAutoPopUp = result.getBoolean("autoPopUserAgreement");
			callback.onOemConfigLoaded(text, isAutoPopUp);
		} catch (JSONException error) {
			callback.onOemConfigFailed();
		}
	}

}
