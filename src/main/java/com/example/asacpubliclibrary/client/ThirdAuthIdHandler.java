/*
 * Extracts only the id of the thirdauth object from a config reply and reports it through
 * ConfigCallback. The raw reply and the id are logged under the LoginClient tag. A malformed body
 * or a missing key is reported as onConfigTokenSuccess(null), not as a failure, so a null id is
 * how callers learn of a parse problem.
 */
package com.example.asacpubliclibrary.client;

import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ThirdAuthIdHandler extends TextHttpResponseHandler {
	final LoginClient outer;
	final LoginClient.ConfigCallback callback;

	ThirdAuthIdHandler(LoginClient client, LoginClient.ConfigCallback callback) {
		outer = client;
		this.callback = callback;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		// Concatenation turns a null responseString into the text "null" in the log.
		Log.i("LoginClient", " " + throwable.getMessage() + "   " + responseString);
		// A server body becomes the failure text; otherwise one fixed message is sent.
		if (responseString != null)
			callback.onConfigTokenFailure(responseString.toString());
		else
			callback.onConfigTokenFailure("\u767b\u5f55\u5931\u8d25\uff0c\u60a8\u7684\u8bf7\u6c42\u5df2\u8d85\u65f6");
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		if (statusCode != 200)
			return;
		try {
			String result = null;
			Log.i("LoginClient", "getconfig  " + responseString);
			JSONObject object = new JSONObject(responseString);
			JSONObject thirdAuth = object.getJSONObject("thirdauth");
			result = thirdAuth.getString("id");
			callback.onConfigTokenSuccess(result);

			// This log line runs after the callback, so it appears only if the callback returns
			// normally.
			Log.i("LoginClient", "id  " + result);
		} catch (JSONException error) {
			callback.onConfigTokenSuccess(null);
		}
	}
}
