/*
 * Parses the reply to a message fetch. For a 200 response, Gson deserializes the msgs field into
 * an ArrayList<MessageInfo> and hands it to onSuccess. Request failures and JSON errors both
 * become a TimedInfo from LoginErrorParser and go to onFailure. A success call with any other
 * status is dropped.
 */
package com.example.asacpubliclibrary.client;

import com.example.asacpubliclibrary.bean.MessageInfo;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.ssl.error.LoginErrorParser;
import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class MessagesResponseHandler extends TextHttpResponseHandler {
	final MessageClient outer;
	final MessageClient.MessagesCallback callback;
	
	MessagesResponseHandler(MessageClient client, MessageClient.MessagesCallback callback){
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
		if (statusCode != 200)
			return;
		try {
			JSONObject json = new JSONObject(responseString);
			// A missing msgs key throws JSONException. If the value is an array, getString coerces
			// it to its JSON text, which Gson then parses.
			String msgs = json.getString("msgs");

			// The TypeToken subclass keeps the element type that erasure would drop from a plain
			// ArrayList.class.
			Type msgList = new MessageListTypeToken(this).getType();
			ArrayList<MessageInfo> recMsgs = new Gson().fromJson(msgs, msgList);
			callback.onSuccess(recMsgs);
		} catch (JSONException e) {
			e.printStackTrace();
			if(callback != null){
				// The parse exception takes the place of the network throwable, so the parser sees
				// the body and the JSON error together.
				TimedInfo errorInfo = LoginErrorParser.getInstance().parseError(responseString, e, outer.context);
				callback.onFailure(errorInfo);
			}
		}
	}

}
