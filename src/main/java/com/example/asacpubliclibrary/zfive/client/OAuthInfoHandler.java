/*
 * Parses a getoauthinfo reply into Five_OAuthInfo and reports it to the client's OAuthListener. It
 * uses the auth callbacks for the "auth1" service and the other callbacks for any other service
 * name. Parse errors go through onFailure, which builds a FileDetail with ErrorParser.
 */
package com.example.asacpubliclibrary.zfive.client;

import android.content.Context;

import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.bean.login.Five_OAuthInfo;
import com.example.asacpubliclibrary.zfive.error.ErrorParser;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;

class OAuthInfoHandler extends TextHttpResponseHandler{

	final LoginClient client;
	final Context context;
	final String authType;
	
	OAuthInfoHandler(LoginClient client, Context context, String authType){
		this.client = client;
		this.context = context;
		this.authType = authType;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		FileDetail error = ErrorParser.getInstance().parseError(responseString, throwable, context);
		// Errors are dropped when ErrorParser returns null or when setOAuthListener was never
		// called.
		if(error != null && client.oauthListener != null){
			if("auth1".equals(authType)){
				client.oauthListener.onAuthError(error);
			}else{
				client.oauthListener.onOtherError(error);
			}
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		try{
			// Successful replies with a status other than 200 are ignored without any callback.
			if(statusCode == 200){
				Five_OAuthInfo info = new Five_OAuthInfo(responseString);
				// The listener is read at reply time; without one the parsed info is discarded.
				if(info != null && client.oauthListener != null){
					if("auth1".equals(authType)){
						client.oauthListener.onAuthSuccess(info);
					}else{
						client.oauthListener.onOtherSuccess(info);
					}
				}
			}
		}catch(JSONException e){
			onFailure(statusCode, headers, responseString, e);
		}
	}

}
