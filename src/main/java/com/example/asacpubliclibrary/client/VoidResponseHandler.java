/*
 * Reports whether the terms-of-use agreement request went through. Any success call runs
 * onAgreeSuccess, whatever its status or body, and any failure runs onAgreeFailed; the response
 * text is never read.
 */
package com.example.asacpubliclibrary.client;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

class VoidResponseHandler extends TextHttpResponseHandler {
	final LoginClient outer;
	final LoginClient.TermsOfUseCallback callback;

	VoidResponseHandler(LoginClient client, LoginClient.TermsOfUseCallback callback) {
		outer = client;
		this.callback = callback;
	}	
	
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		callback.onAgreeFailed();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		callback.onAgreeSuccess();
	}

}
