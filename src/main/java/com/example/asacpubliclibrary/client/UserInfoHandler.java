/*
 * Maps a 200 reply body directly onto UserInfo with Gson and hands it to onUserInfoLoaded. Any
 * request failure sends a fixed message, with null as the first argument, to onUserInfoFailed.
 */
package com.example.asacpubliclibrary.client;

import com.example.asacpubliclibrary.bean.login.UserInfo;
import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

class UserInfoHandler extends TextHttpResponseHandler {
	final LoginClient outer;
	final LoginClient.UserInfoCallback callback;

	UserInfoHandler(LoginClient client, LoginClient.UserInfoCallback callback) {
		outer = client;
		this.callback = callback;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		callback.onUserInfoFailed(null, "\u767b\u5f55\u5931\u8d25\uff0c\u83b7\u53d6\u7528\u6237\u4fe1\u606f\u5931\u8d25");
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		if (statusCode == 200) {
			Gson gson = new Gson();
			// Gson fills only the fields whose names match JSON keys and ignores unknown keys. An
			// empty body makes fromJson return null, which is passed on as-is.
			UserInfo userInfo = gson.fromJson(responseString, UserInfo.class);
			callback.onUserInfoLoaded(userInfo);
		}
	}

}
