/*
 * Turns the reply to a getbyticket request into a Five_AuthInfoNew and hands it to the client's
 * AuthInfoListener. The "auth1" service gets the auth variant of each callback and any other
 * service gets the other variant. A reply that fails JSON parsing goes down the failure path,
 * where ErrorParser builds a FileDetail.
 */
package com.example.asacpubliclibrary.zfive.client;

import android.content.Context;

import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.bean.login.Five_AuthInfoNew;
import com.example.asacpubliclibrary.zfive.error.ErrorParser;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;

class AuthInfoHandler extends TextHttpResponseHandler{

	final LoginClient client;
	/**
	 * Service name given to getAuthInfoByTicket; only the exact string "auth1" selects the auth
	 * callbacks.
	 */
	final String authType;
	final Context context;
	
	AuthInfoHandler(LoginClient client, String authType, Context context){
		this.client = client;
		this.authType = authType;
		this.context = context;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers,
			String responseString) {
		Five_AuthInfoNew info = null;
		try {
			info = new Five_AuthInfoNew(responseString);
		} catch (JSONException e) {
			// After this call info stays null, so the check below skips the success callback and
			// the listener sees only the error.
			onFailure(statusCode, headers, responseString, e);
			
		}
		// The listener is read from the client when the reply arrives, so one set after the
		// request was sent still receives it; with no listener set the reply is dropped.
		if(info != null && client.authInfoListener != null){
			if("auth1".equals(authType)){
				client.authInfoListener.onAuthSuccess(info);
			}else{
				client.authInfoListener.onOtherSuccess(info);
			}
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		FileDetail error = ErrorParser.getInstance().parseError(responseString, throwable, context);
		if(error != null && client.authInfoListener != null){
			if("auth1".equals(authType)){
				client.authInfoListener.onAuthError(error);
			}else{
				client.authInfoListener.onOtherError(error);
			}
		}
	}

}
