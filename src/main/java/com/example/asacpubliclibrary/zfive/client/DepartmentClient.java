/*
 * Sends department queries to the server's v1 department endpoint and hands the raw response text
 * to a DepartmentCallback. The constructor configures the AsyncHttpClient and picks the URL scheme
 * from a stored preference. Each request method then fills a URL template with host, port, the
 * fixed resource "department", a method name, the user id and the token id, and posts it. Child
 * lookups and searches also send a UTF-8 JSON body. The handlers read this client's context field
 * to turn a failure into a FileDetail.
 */
package com.example.asacpubliclibrary.zfive.client;

import android.content.Context;

import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;
import com.loopj.android.http.AsyncHttpClient;

import java.io.UnsupportedEncodingException;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class DepartmentClient {
    /**
     * Filled in order with host, port, resource, method, user id and token id; it is static, so
     * each constructor call rewrites it for every instance of this class.
     */
    private static String fullUrlFormat;
    private static String urlFormat;
    Context context = null;
    private String host;
    private AsyncHttpClient httpClient;
    private String port;
    private String tag;
    private String tokenId;
    private String userId;

    /**
     * Receives either the response body unparsed or a FileDetail that ErrorParser built from the
     * failure.
     */
    public interface DepartmentCallback {
        void onFailure(FileDetail fileDetail);

        void onSuccess(String str);
    }

    static {
        fullUrlFormat = "http://%s:%s/v1/%s?method=%s&userid=%s&tokenid=%s";
        urlFormat = "http://%s:%s/v1/%s?method=%s";
    }

    public DepartmentClient(Context context, String userId, String tokenId, String host, String port, String tag) {
        this.tokenId = tokenId;
        this.userId = userId;
        this.host = host;
        this.port = port;
        this.tag = tag;
        this.context = context;
        this.httpClient = new AsyncHttpClient();
        this.httpClient.addHeader("User-Agent", "Android");
        this.httpClient.setConnectTimeout(3000);
        this.httpClient.setResponseTimeout(3000);
        this.httpClient.setTimeout(3000);
        // The preference defaults to true, so HTTPS is chosen unless the value has been stored as
        // false.
        if (PreferenceUtil.getBoolean("https_support_old_ver", true, context)) {
            fullUrlFormat = "https://%s:%s/v1/%s?method=%s&userid=%s&tokenid=%s";
            urlFormat = "https://%s:%s/v1/%s?method=%s";
        } else {
            fullUrlFormat = "http://%s:%s/v1/%s?method=%s&userid=%s&tokenid=%s";
            urlFormat = "http://%s:%s/v1/%s?method=%s";
        }
        this.httpClient.setSSLSocketFactory(SSLSocketFactory.getSocketFactory());
    }

    public void getRootDepartments(DepartmentCallback callback) {
        this.httpClient.post(String.format(fullUrlFormat, new Object[]{this.host, this.port, "department", "getroots", this.userId, this.tokenId}), new DepartmentRootsHandler(this, callback));
    }

    /**
     * The caller supplies the method name, so one routine serves any lookup keyed by a department
     * id; the body is {"depid": id}.
     */
    public void getChildDepartments(String id, String method, DepartmentCallback callback) {
        String path = String.format(fullUrlFormat, new Object[]{this.host, this.port, "department", method, this.userId, this.tokenId});
        JSONObject temp = new JSONObject();
        try {
            temp.put("depid", id);
        } catch (JSONException e) {
        }
        StringEntity strEntity = null;
        try {
            strEntity = new StringEntity(temp.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        // DepartmentSearchHandler passes the reply text through unchanged.
        this.httpClient.post(this.context, path, strEntity, "application/json", new DepartmentSearchHandler(this, callback));
    }

    public void searchDepartments(String key, DepartmentCallback callback) {
        String path = String.format(fullUrlFormat, new Object[]{this.host, this.port, "department", "search", this.userId, this.tokenId});
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("key", key);
        } catch (JSONException e) {
        }
        StringEntity strEntity = null;
        try {
            strEntity = new StringEntity(parameters.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        // The body is {"key": key}; the search term goes in the JSON body, not in the query
        // string.
        this.httpClient.post(this.context, path, strEntity, "application/json", new TextCallbackHandler(this, callback));
    }
}
