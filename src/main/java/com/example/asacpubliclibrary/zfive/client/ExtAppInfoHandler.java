/*
 * Reads an external application's address from a getextappinfo reply and passes it to the caller's
 * ExtAppCallback. Transport errors and malformed replies both end in callback.onFailure with a
 * FileDetail built by ErrorParser.
 */
package com.example.asacpubliclibrary.zfive.client;

import android.content.Context;

import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.error.ErrorParser;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ExtAppInfoHandler extends TextHttpResponseHandler{

	final LoginClient client;
	final Context context;
	final LoginClient.ExtAppCallback callback;
	
	ExtAppInfoHandler(LoginClient client, Context context, LoginClient.ExtAppCallback callback){
		this.client = client;
		this.context = context;		
		this.callback = callback;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		FileDetail fileDetail = ErrorParser.getInstance().parseError(responseString, throwable, context);
		callback.onFailure((Exception)throwable, fileDetail);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			String responseString) {
		try{
			// A successful reply with any status other than 200 calls neither callback method.
			if(statusCode == 200){
				JSONObject json = new JSONObject(responseString);
				// Expects {"value":{"url":...}}; a missing value or url throws JSONException,
				// which is rerouted to onFailure with that exception as the cause.
				String url = json.getJSONObject("value").getString("url");
				callback.onSuccess(url);
			}
		}catch(JSONException e){
			onFailure(statusCode, headers, responseString, e);
		}
	}

}
