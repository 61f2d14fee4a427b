/*
 * Fetches and marks messages for the signed-in user by posting JSON bodies to the message service.
 * The user id and token are read from AppPreferences at construction. The constructor sets up a
 * single AsyncHttpClient with headers, three-second timeouts and a scheme chosen from a stored
 * preference. The two request methods then build authenticated URLs and pass the replies to
 * MessagesResponseHandler or MarkReadResponseHandler, which report through the two callback
 * interfaces.
 */
package com.example.asacpubliclibrary.client;

import android.content.Context;

import com.example.asacpubliclibrary.bean.MessageInfo;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.loopj.android.http.AsyncHttpClient;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageClient {

	public interface MessagesCallback {
		void onSuccess(ArrayList<MessageInfo> msgs);

		void onFailure(TimedInfo info);
	}

	public interface MarkReadCallback {
		void onSuccess();

		void onFailure(TimedInfo info);
	}

	/**
	 * Static and rewritten by every constructor call, so the last MessageClient built decides http
	 * or https for all instances.
	 */
	private static String authenticatedUrlFormat = "http://%s:%s/v1/%s?method=%s&userid=%s&tokenid=%s";
	private static String urlFormat = "http://%s:%s/v1/%s?method=%s";
	private String tokenId;
	private String userId;
	private String host;
	private String port;
	/**
	 * Package-private so that the response handlers can pass it to LoginErrorParser.
	 */
	Context context;
	private AsyncHttpClient httpClient;

	public MessageClient(Context context, String host, String port) {
		// The token and user id are read once here, so a token stored after construction is not
		// seen by this instance.
		tokenId = AppPreferences.getTokenId(context);
		userId = AppPreferences.getUserId(context);
		this.host = host;
		this.port = port;
		this.context = context;
		httpClient = new AsyncHttpClient();
		httpClient.addHeader("User-Agent", "Android");
		httpClient.setConnectTimeout(3000);
		httpClient.setResponseTimeout(3000);
		httpClient.setTimeout(3000);
		// The preference defaults to true, which makes https the scheme when nothing has been
		// stored.
		if (AppPreferences.getBoolean("https_support_old_ver",
				true, context)) {
			authenticatedUrlFormat = "https://%s:%s/v1/%s?method=%s&userid=%s&tokenid=%s";
			urlFormat = "https://%s:%s/v1/%s?method=%s";
		} else {
			authenticatedUrlFormat = "http://%s:%s/v1/%s?method=%s&userid=%s&tokenid=%s";
			urlFormat = "http://%s:%s/v1/%s?method=%s";
		}
		SSLSocketFactory factory = SSLSocketFactory.getSocketFactory();
		httpClient.setSSLSocketFactory(factory);
	}

	public void getMessages(MessagesCallback callback) {
		String url = String.format(authenticatedUrlFormat, host, port,
				"message", "get", userId, tokenId);
		JSONObject json = new JSONObject();
		try {
			// Every call sends the same fixed body, {"stamp":0}.
			json.put("stamp", 0);
		} catch (JSONException e) {

		}
		StringEntity entity = null;
		try {
			entity = new StringEntity(json.toString(), "utf-8");
		} catch (UnsupportedEncodingException e) {

		}
		httpClient.post(context, url, entity, "application/json",
				new MessagesResponseHandler(this, callback));
	}

	public void markMessagesRead(JSONArray msgIds, MarkReadCallback callback) {
		// Uses method=read2 on the same message path and the same credential query parameters as
		// getMessages.
		String url = String.format(authenticatedUrlFormat, host, port,
				"message", "read2", userId, tokenId);
		JSONObject json = new JSONObject();
		try {
			// The array is nested as-is, e.g. ["a","b"] gives the body {"msgids":["a","b"]}.
			json.put("msgids", msgIds);
		} catch (JSONException e) {

		}
		StringEntity entity = null;
		try {
			entity = new StringEntity(json.toString(), "utf-8");
		} catch (UnsupportedEncodingException e) {

		}
		httpClient.post(context, url, entity, "application/json",
				new MarkReadResponseHandler(this, callback));
	}
};
