/*
 * Reports the result of a mark-as-read request to MarkReadCallback. A 200 reply calls onSuccess
 * without reading the body. A failure becomes a TimedInfo from LoginErrorParser, built with the
 * MessageClient's context. With a null callback both paths are silent, and a success call with
 * another status is dropped.
 */
package com.example.asacpubliclibrary.client;

import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.ssl.error.LoginErrorParser;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

class MarkReadResponseHandler extends TextHttpResponseHandler {
	final MessageClient outer;
	final MessageClient.MarkReadCallback callback;
	
	MarkReadResponseHandler(MessageClient client, MessageClient.MarkReadCallback callback){
		outer = client;
		this.callback = callback;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		if(callback != null){
			TimedInfo errorInfo = LoginErrorParser.getInstance().parseError(responseString, throwable, outer.context);
			callback.onFailure(errorInfo);
		}		
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		if (statusCode == 200 && callback != null)
			callback.onSuccess();
	}

}
