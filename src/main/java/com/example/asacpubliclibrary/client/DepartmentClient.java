/*
 * Builds authenticated department-service URLs from the host, port, user id and token it is given,
 * and posts them through one AsyncHttpClient. Each reply goes to a handler that reports back
 * through DepartmentCallback. The constructor sets headers and timeouts and picks http or https
 * from a stored preference. getRoots posts with no body, while queryDepartments and
 * searchDepartments send a one-field JSON body.
 */
package com.example.asacpubliclibrary.client;

import android.content.Context;

import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.loopj.android.http.AsyncHttpClient;

import java.io.UnsupportedEncodingException;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class DepartmentClient {

	/**
	 * DepartmentRootsHandler passes the raw response text to onSuccess and the LoginErrorParser
	 * result to onFailure.
	 */
	public interface DepartmentCallback {
		void onSuccess(String departments);

		void onFailure(TimedInfo timeInfo);
	}

	/**
	 * These formats are static and each constructor rewrites them, so the scheme set by the most
	 * recently built client is used by every instance.
	 */
	private static String authenticatedUrlFormat = "http://%s:%s/v1/%s?method=%s&userid=%s&tokenid=%s";
	private static String urlFormat = "http://%s:%s/v1/%s?method=%s";
	private String tokenId;
	private String userId;
	private String host;
	private String port;
	private String extraParam;
	/**
	 * Package-private so that response handlers can read it as outer.context when building error
	 * info.
	 */
	Context context;
	private AsyncHttpClient httpClient;

	public DepartmentClient(Context context, String userId, String tokenId,
			String host, String port, String extra) {

		this.tokenId = tokenId;
		this.userId = userId;
		this.host = host;
		this.port = port;
		this.extraParam = extra;
		this.context = context;
		httpClient = new AsyncHttpClient();
		httpClient.addHeader("User-Agent", "Android");
		// All three timeouts are 3000 ms, so a slow server fails the request after about three
		// seconds.
		httpClient.setConnectTimeout(3000);
		httpClient.setResponseTimeout(3000);
		httpClient.setTimeout(3000);
		// The preference defaults to true, so when nothing is stored, every URL uses https.
		if (AppPreferences.getBoolean("https_support_old_ver", true,
				context)) {
			authenticatedUrlFormat = "https://%s:%s/v1/%s?method=%s&userid=%s&tokenid=%s";
			urlFormat = "https://%s:%s/v1/%s?method=%s";
		} else {
			authenticatedUrlFormat = "http://%s:%s/v1/%s?method=%s&userid=%s&tokenid=%s";
			urlFormat = "http://%s:%s/v1/%s?method=%s";
		}
		// The default Apache socket factory is installed; it is used for https connections.
		SSLSocketFactory factory = SSLSocketFactory.getSocketFactory();
		httpClient.setSSLSocketFactory(factory);
	}

	public void getRoots(DepartmentCallback callback) {
		String url = String.format(authenticatedUrlFormat, host, port,
				"department", "getroots", userId, tokenId);

		// This post carries no request body, and the reply is routed to DepartmentRootsHandler.
		httpClient.post(url, new DepartmentRootsHandler(this, callback));
	}

	public void queryDepartments(String depId, String method,
			DepartmentCallback callback) {
		// method is copied into the query string unchanged, so the caller picks the department
		// operation; the body is {"depid": depId}.
		String url = String.format(authenticatedUrlFormat, host, port,
				"department", method, userId, tokenId);
		JSONObject json = new JSONObject();
		try {
			json.put("depid", depId);
		} catch (JSONException e) {

		}
		StringEntity entity = null;
		try {
			entity = new StringEntity(json.toString(), "utf-8");
		} catch (UnsupportedEncodingException e) {

		}
		// Passing the context lets AsyncHttpClient group this request under it. The content type
		// tells the server the body is JSON.
		httpClient.post(context, url, entity, "application/json",
				new PrimaryTextHandler(this, callback));
	}

	public void searchDepartments(String key, DepartmentCallback callback) {
		// Same URL pattern with method=search, and the body is {"key": key}. The reply goes to
		// BackupTextHandler rather than the handler used by queryDepartments.
		String url = String.format(authenticatedUrlFormat, host, port,
				"department", "search", userId, tokenId);
		JSONObject json = new JSONObject();
		try {
			json.put("key", key);
		} catch (JSONException e) {

		}
		StringEntity entity = null;
		try {
			entity = new StringEntity(json.toString(), "utf-8");
		} catch (UnsupportedEncodingException e) {

		}
		httpClient.post(context, url, entity, "application/json",
				new BackupTextHandler(this, callback));
	}
}
