/*
 * Saves the integer expires field of a 200 reply under token_expires in AppPreferences. Failures,
 * other statuses and unparsable bodies all leave the stored value unchanged.
 */
package com.example.asacpubliclibrary.client;

import android.content.Context;

import com.example.asacpubliclibrary.utils.AppPreferences;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class TokenExpiresSaveHandler extends TextHttpResponseHandler {
	final LoginClient outer;
	final Context context;
	
	TokenExpiresSaveHandler(LoginClient client, Context context) {
		outer = client;
		this.context = context;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		if (statusCode != 200)
			return;
		try {
			JSONObject expiresRes = new JSONObject(responseString);
			// getInt coerces numbers and numeric strings, so 3600, 3600.7 and "3600" all store
			// 3600. A missing key or a non-numeric value throws, and the exception is swallowed.
			int expires = expiresRes.getInt("expires");
			AppPreferences.setInt("token_expires", expires, context);
		} catch (JSONException error) {

		}
		
	}
}
