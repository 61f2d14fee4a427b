/*
 * Sends JSON requests about a document's owners and permissions, each as a POST with the caller's
 * user and token ids in the query string. The constructor configures one AsyncHttpClient and picks
 * http or https for the URL templates. Each request method fills a template, builds a small JSON
 * body (holding the docid in most cases) and posts it with a handler that wraps the caller's
 * callback. Results arrive asynchronously through the callback interfaces, and each interface
 * pairs a success method with onError(FileDetail).
 */
package com.example.asacpubliclibrary.zfive.client;

import android.content.Context;

import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.bean.inner.Five_InnerTemplateInfo;
import com.example.asacpubliclibrary.zfive.bean.inner.Five_Ownerinfo;
import com.example.asacpubliclibrary.zfive.bean.inner.Five_Perminfo;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;
import com.loopj.android.http.AsyncHttpClient;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocApiClient {
	private AsyncHttpClient httpClient;
	private String userId;
	private String tokenId;
	private String host;
	private String port;
	private String clientId;
	Context context;
	/**
	 * The templates are static, so every instance shares them and every constructor call rewrites
	 * them. The client built most recently decides the scheme for all instances.
	 */
	private static String authUrlFormat = "http://%s:%s/v1/%s?method=%s&userid=%s&tokenid=%s";
	private static String urlFormat = "http://%s:%s/v1/%s?method=%s";

	public DocApiClient(Context ctx, String userId, String tokenId, String host, String port, String clientId) {
		this.tokenId = tokenId;
		this.userId = userId;
		this.host = host;
		this.port = port;
		this.clientId = clientId;
		this.context = ctx;
		this.httpClient = new AsyncHttpClient();
		this.httpClient.addHeader("User-Agent", "Android");
		// The connect, response and overall timeouts are all 3000 ms.
		this.httpClient.setConnectTimeout(3000);
        this.httpClient.setResponseTimeout(3000);
		this.httpClient.setTimeout(3000);
		// The preference defaults to true, so https is used unless the flag has been stored as
		// false.
		boolean isHttps = PreferenceUtil.getBoolean("https_support_old_ver", true, this.context);
		if (isHttps) {
			authUrlFormat = "https://%s:%s/v1/%s?method=%s&userid=%s&tokenid=%s";
			urlFormat = "https://%s:%s/v1/%s?method=%s";
		} else {
			authUrlFormat = "http://%s:%s/v1/%s?method=%s&userid=%s&tokenid=%s";
			urlFormat = "http://%s:%s/v1/%s?method=%s";
		}
		// Platform default socket factory; certificates and host names are verified
		SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

		httpClient.setSSLSocketFactory(sf);
	}

	public interface OwnerInfoCallback {
		public void onOwnerInfos(ArrayList<Five_Ownerinfo> ownerInfos);

		public void onError(FileDetail errorFile);
	}

	public void getOwnerInfo(String docid, final OwnerInfoCallback callback) {
		String url = String.format(authUrlFormat, this.host, this.port, "owner", "get", this.userId, this.tokenId);

		JSONObject postBody = new JSONObject();
		try {
			postBody.put("docid", docid);
		} catch (JSONException e) {
		}
		StringEntity entity = null;
		try {
			entity = new StringEntity(postBody.toString(), "utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		// The reply goes to OwnerInfoListHandler, which is given this client and the caller's
		// callback.
		this.httpClient.post(context, url, entity, "application/json", new OwnerInfoListHandler(this, callback));
	}

	public interface InnerTemplateCallback {
		public void onTemplate(Five_InnerTemplateInfo t);

		public void onError(FileDetail errorFile);
	}

	public void getInnerTemplate(final InnerTemplateCallback callback) {
		String url = String.format(authUrlFormat, this.host, this.port, "perm1", "getinternallinktemplate", this.userId, this.tokenId);
		// Unlike the other calls, this one posts no body, so the URL alone identifies the request.
		this.httpClient.post(url, new InnerTemplateHandler(this, callback));
	}

	public interface PermInfoCallback {
		public void onPermInfos(ArrayList<Five_Perminfo> permInfos);

		public void onError(FileDetail errorFile);
	}

	/**
	 * Same request shape as getOwnerInfo, but sent to the perm1 resource with method get.
	 */
	public void getPermInfo(String docid, final PermInfoCallback callback) {
		String url = String.format(authUrlFormat, this.host, this.port, "perm1", "get", this.userId, this.tokenId);

		JSONObject postBody = new JSONObject();
		try {
			postBody.put("docid", docid);
		} catch (JSONException e) {
		}

		StringEntity entity = null;
		try {
			entity = new StringEntity(postBody.toString(), "utf-8");
		} catch (UnsupportedEncodingException e) {
		}

		this.httpClient.post(context, url, entity, "application/json", new PermInfoListHandler(this, callback));
	}

	public interface SetPermConfigCallback {
		public void onCode(int code);

		public void onError(FileDetail errorFile);
	}

	/**
	 * The body is {"docid": ..., "permconfigs": [...]}, with the array passed through as given,
	 * and it is posted to perm1 with method set.
	 */
	public void setPermConfigs(String docid, JSONArray permConfigs, final SetPermConfigCallback callback) {

		String url = String.format(authUrlFormat, this.host, this.port, "perm1", "set", this.userId, this.tokenId);

		JSONObject postBody = new JSONObject();
		try {
			postBody.put("docid", docid);
			postBody.put("permconfigs", permConfigs);
		} catch (JSONException e) {
		}
		StringEntity entity = null;
		try {
			entity = new StringEntity(postBody.toString(), "utf-8");
		} catch (UnsupportedEncodingException e) {
		}

		this.httpClient.post(context, url, entity, "application/json", new IntResultHandler(this, callback));
		
	}

	public interface SetUserConfigCallback {
		public void onCode(int code);

		public void onError(FileDetail errorFile);
	}

	/**
	 * User configs are written under the owner resource, not perm1, with the body {"docid": ...,
	 * "userconfigs": [...]}.
	 */
	public void setUserConfigs(String docid, JSONArray userConfigs, final SetUserConfigCallback callback) {

		String url = String.format(authUrlFormat, this.host, this.port, "owner", "set", this.userId, this.tokenId);

		JSONObject postBody = new JSONObject();
		try {
			postBody.put("docid", docid);
			postBody.put("userconfigs", userConfigs);
		} catch (JSONException e) {
		}
		StringEntity entity = null;
		try {
			entity = new StringEntity(postBody.toString(), "utf-8");
		} catch (UnsupportedEncodingException e) {
		}

		this.httpClient.post(context, url, entity, "application/json", new ResultCodeHandler(this, callback));
		
	}

	public interface CheckCallback {
		public void onCheck(Boolean isOwner);

		public void onError(FileDetail errorFile);
	}

	/**
	 * Asks whether the current user owns docid. BooleanResponseHandler receives the reply,
	 * matching onCheck(Boolean).
	 */
	public void checkOwner(String docid, final CheckCallback callback) {

		String url = String.format(authUrlFormat, this.host, this.port, "owner", "check", this.userId, this.tokenId);

		JSONObject postBody = new JSONObject();
		try {
			postBody.put("docid", docid);
		} catch (JSONException e) {
		}
		StringEntity entity = null;
		try {
			entity = new StringEntity(postBody.toString(), "utf-8");
		} catch (UnsupportedEncodingException e) {
		}

		this.httpClient.post(context, url, entity, "application/json", new BooleanResponseHandler(this, callback));
		
	}

}
