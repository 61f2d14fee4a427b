/*
 * Reports a device-erase request. Only a 200 reply with a non-null callback calls onDeviceErased.
 * The failure path is empty, so a failed request reaches the caller through no callback.
 */
package com.example.asacpubliclibrary.client;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

class SuccessOnlyHandler extends TextHttpResponseHandler {
	final LoginClient outer;
	final LoginClient.EraseDeviceCallback callback;
	
	SuccessOnlyHandler(LoginClient client, LoginClient.EraseDeviceCallback callback) {
		outer = client;
		this.callback = callback;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		if ((statusCode == 200) && (callback != null))
			callback.onDeviceErased();
	}

}
