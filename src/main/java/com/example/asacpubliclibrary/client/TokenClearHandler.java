/*
 * Resets the stored token after its request completes. A failure, or a success with status 200,
 * sets token_expires to -1 and the token id to an empty string. A success call with any other
 * status leaves both values unchanged.
 */
package com.example.asacpubliclibrary.client;

import android.content.Context;

import com.example.asacpubliclibrary.utils.AppPreferences;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

class TokenClearHandler extends TextHttpResponseHandler {
	final LoginClient outer;
	final Context context;
	
	TokenClearHandler(LoginClient client, Context context) {
		outer = client;
		this.context = context;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		AppPreferences.setInt("token_expires", -1, context);
		AppPreferences.setTokenId(context, "");
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		if (statusCode != 200)
			return;
		AppPreferences.setInt("token_expires", -1, context);
		AppPreferences.setTokenId(context, "");
	}

}
