/*
 * Reports the outcome of validatesecuritydevice to a SecurityDeviceCallback. A 200 reply whose
 * result is true calls onSuccess. A false result or unparseable JSON calls onError with a
 * FileDetail built here, using fileType as the error code and fileName as the message. Transport
 * errors are converted by ErrorParser.
 */
package com.example.asacpubliclibrary.zfive.client;

import android.content.Context;
import android.util.Log;

import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.error.ErrorParser;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class SecurityDeviceHandler extends TextHttpResponseHandler{

	final LoginClient client;
	final Context context;
	final LoginClient.SecurityDeviceCallback callback;
	
	SecurityDeviceHandler(LoginClient client, Context context,  LoginClient.SecurityDeviceCallback callback){
		this.client = client;
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		// Successful replies with any other status reach neither callback method.
		if(statusCode == 200){
			try {
				Log.i("Five_LoginClient", "" + responseString);
				JSONObject resultObj = new JSONObject(responseString);
				Boolean result = (Boolean) resultObj.getBoolean("result");
				if(result == true){
					callback.onSuccess();
				}else{
					FileDetail errorDetail = new FileDetail();
					// Code -101 marks a well-formed reply whose result is false.
					errorDetail.fileType = -101;
					errorDetail.fileName = "\u4ee4\u724c\u9a8c\u8bc1\u7801\u9519\u8bef\uff01";
					callback.onError(errorDetail);
				}
			} catch (JSONException e) {
				FileDetail errorDetail = new FileDetail();
				// Code 400004 marks a body that is not JSON or has no boolean result field.
				errorDetail.fileType = 400004;
				errorDetail.fileName = "json\u683c\u5f0f\u975e\u6cd5";
				callback.onError(errorDetail);
			}
		}

	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		FileDetail error = ErrorParser.getInstance().parseError(responseString, throwable, context);
		// Logs the parsed message and code before forwarding the error unchanged.
		Log.i("Five_LoginClient", " " + error.fileName + " " + error.fileType);
		callback.onError(error);
	}

}
