/*
 * Same flow as the first authentication handler, used for a repeated login attempt: a 200 reply is
 * parsed into an AuthInfoNew for onLoginSuccess. A parse or request failure goes to onLoginFailed,
 * and a success call with another status is dropped silently.
 */
package com.example.asacpubliclibrary.client;

import com.example.asacpubliclibrary.bean.login.AuthInfoNew;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;

class AuthInfoRetryHandler extends TextHttpResponseHandler {
	final LoginClient outer;
	final LoginClient.AuthCallback callback;
	AuthInfoRetryHandler(LoginClient client, LoginClient.AuthCallback callback) {
		outer = client;
		this.callback = callback;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		// Status 200 is the only one parsed; any other status that reaches onSuccess produces no
		// callback at all.
		if (statusCode == 200) {
			try {
				AuthInfoNew authInfoNew = new AuthInfoNew(responseString);
				callback.onLoginSuccess(authInfoNew);
			} catch (JSONException error) {
				callback.onLoginFailed(error, "\u767b\u5f55\u5931\u8d25\uff0c\u9a8c\u8bc1\u4fe1\u606f\u5931\u8d25");
			}
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		// The failure text comes from the server body when there is one. Without a body, the
		// exception's string form is checked for "timed out" to choose between the two fixed
		// messages.
		if (responseString != null)
			callback.onLoginFailed(null, responseString);
		else if (throwable.toString().contains("timed out"))
			callback.onLoginFailed(null, "\u767b\u5f55\u5931\u8d25\uff0c\u60a8\u7684\u8bf7\u6c42\u5df2\u8d85\u65f6");
		else
			callback.onLoginFailed(null, "\u767b\u5f55\u5931\u8d25\uff0c\u9a8c\u8bc1\u4fe1\u606f\u5931\u8d25");
	}

}
