/*
 * Relays the reply to a department-roots request. The raw response text goes to onSuccess whatever
 * the status. A failure is first turned into a TimedInfo by LoginErrorParser, using the owning
 * DepartmentClient's context, and then passed to onFailure.
 */
package com.example.asacpubliclibrary.client;

import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.ssl.error.LoginErrorParser;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

class DepartmentRootsHandler extends TextHttpResponseHandler {
	final DepartmentClient outer;
	final DepartmentClient.DepartmentCallback callback;
	
	DepartmentRootsHandler(DepartmentClient client, DepartmentClient.DepartmentCallback callback){
		outer = client;
		this.callback = callback;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		// Both the server body and the throwable go to the parser, so either one can shape the
		// reported error.
		TimedInfo errorInfo = LoginErrorParser.getInstance().parseError(responseString, throwable, outer.context);
		callback.onFailure(errorInfo);
	}


	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		callback.onSuccess(responseString);		
	}

}
