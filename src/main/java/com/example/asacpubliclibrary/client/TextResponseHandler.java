/*
 * Relays the result of a password change to PasswordChangeCallback. A 200 reply passes the
 * response text to onPasswordChanged. A failure passes the server body or, if the body is null or
 * empty, the throwable's string form to onPasswordChangeFailed.
 */
package com.example.asacpubliclibrary.client;

import android.text.TextUtils;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

class TextResponseHandler extends TextHttpResponseHandler {
	final LoginClient outer;
	final LoginClient.PasswordChangeCallback callback;

	TextResponseHandler(LoginClient client, LoginClient.PasswordChangeCallback callback) {
		outer = client;
		this.callback = callback;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		if (!TextUtils.isEmpty(responseString))
			callback.onPasswordChangeFailed(responseString);
		else if (callback != null)
			callback.onPasswordChangeFailed(String.valueOf(throwable));
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		if (statusCode != 200 || callback == null)
			return;
		callback.onPasswordChanged(responseString);
	}

}
