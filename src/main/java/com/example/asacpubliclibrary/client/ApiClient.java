/*
 * Builds JSON POST requests for search, lookup by name path and document type lookup, and sends
 * them through one AsyncHttpClient. Each reply goes to a matching handler class, which turns it
 * into a callback call. Every URL is filled from the shared urlFormat template: host, a second
 * value, the API name, the method name, user id and token id. Only search keeps its RequestHandle,
 * so cancel() reaches the latest search alone.
 */
package com.example.asacpubliclibrary.client;

import android.content.Context;

import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.bean.search.SearchResult;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索客户端
 */
public class ApiClient {
    /**
     * Static, so all ApiClient instances share it, and the scheme chosen by the most recently
     * built instance applies to every later request.
     */
    private static String urlFormat = "http://%s:%s/v1/%s?method=%s&userid=%s&tokenid=%s";
    private String tokenId;
    private String userId;
    private String host;
    private String port;
    private String appKey;
    /**
     * Package-visible so the response handlers can pass it to LoginErrorParser when turning
     * failures into TimedInfo.
     */
    Context context;
    private AsyncHttpClient httpClient;
    /**
     * Handle of the last search; null until search is first called, and never set by the other
     * requests.
     */
    private RequestHandle currentRequest;

    public interface SearchCallback {
        public void onResult(SearchResult result);

        public void onError(TimedInfo info);
    }

    public interface ObjectInfoCallback {
        void getSuccess(ANObjectItem item);

        void getFailure(TimedInfo responseInfo);
    }

    public interface DocTypeCallback {
        void getSuccess(String doctype);

        void getFailure(TimedInfo responseInfo);
    }

    public ApiClient(Context context, String uid, String tid, String host, String port, String appKey) {
        this.tokenId = tid;
        this.userId = uid;
        this.host = host;
        this.port = port;
        this.appKey = appKey;
        this.context = context;
        httpClient = new AsyncHttpClient();
        // Added once here, so this header goes out with every request made by this client.
        httpClient.addHeader("User-Agent", "Android");
        setTimeouts(3000);
        // The stored boolean preference, true when unset, chooses https or http for the shared
        // template.
        if (AppPreferences.getBoolean("https_support_old_ver", true, context)) {
            urlFormat = "https://%s:%s/v1/%s?method=%s&userid=%s&tokenid=%s";
        } else {
            urlFormat = "http://%s:%s/v1/%s?method=%s&userid=%s&tokenid=%s";
        }
        SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();
        httpClient.setSSLSocketFactory(sslSocketFactory);
    }

    /**
     * Sets the connect, response and overall timeouts in milliseconds on the shared client, so the
     * value also holds for all later requests.
     */
    private void setTimeouts(int timeout) {
        httpClient.setConnectTimeout(timeout);
        httpClient.setResponseTimeout(timeout);
        httpClient.setTimeout(timeout);
    }

    /**
     * dirs chooses the range: null leaves range out, an empty list sends a fixed range string, and
     * otherwise each entry goes into a JSON array. Hits are wrapped in <em> and </em>, and both
     * basename and content are searched.
     */
    public void search(ArrayList<String> dirs, int start_index, String keys, int count, final SearchCallback callback) {
        String api = "search";
        String format = "search";
        String request_url = String.format(urlFormat, host, appKey, api, format, userId, tokenId);
        JSONObject json = new JSONObject();
        try {
            if (dirs != null) {
                if (dirs.isEmpty()) {
                    json.put("range", "gns?//");
                } else {
                    JSONArray dirsArray = new JSONArray();
                    for (String dir : dirs) {
                        dirsArray.put(dir);
                    }
                    json.put("range", dirsArray);
                }
            }
            JSONArray key_fields = new JSONArray();//可选字段 basename content
            key_fields.put("basename");
            key_fields.put("content");
            json.put("start", start_index);
            json.put("rows", count);
            json.put("style", 0);
            json.put("hlpre", "<em>");
            json.put("hlpost", "</em>");
            json.put("keysfields", key_fields);
            try {
                // URLEncoder writes spaces as '+', so they become %20 here, while a literal '+' is
                // already %2B; for example "a b+c" becomes "a%20b%2Bc".
                json.put("keys", URLEncoder.encode(keys, "utf-8").replace("+", "%20"));
            } catch (UnsupportedEncodingException e) {
                json.put("keys", "");
            }
        } catch (JSONException e) {
        }
        StringEntity entity = null;
        try {
            entity = new StringEntity(json.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        // A search still running is cancelled before the new one is sent; finished or already
        // cancelled handles are left alone.
        if (currentRequest != null && !currentRequest.isFinished() && !currentRequest.isCancelled()) {
            currentRequest.cancel(true);
        }
        currentRequest = httpClient.post(context, request_url, entity, "application/json",
                new SearchResponseHandler(this, callback));
    }

    /**
     * The request is not stored in currentRequest, so cancel() does not stop it.
     */
    public void getObjectInfo(String objName, final ObjectInfoCallback callback) {
        setTimeouts(3000);
        String api = "file";
        String format = "getinfobypath";
        String request_url = String.format(urlFormat, host, appKey, api, format, userId, tokenId);
        JSONObject json = new JSONObject();
        try {
            json.put("namepath", objName);
        } catch (JSONException e) {
        }
        StringEntity entity = null;
        try {
            entity = new StringEntity(json.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        httpClient.post(context, request_url, entity, "application/json",
                new ObjectInfoResponseHandler(this, callback));
    }

    public void getDocType(String docid, final DocTypeCallback callback) {
        setTimeouts(3000);
        String api = "entrydoc";
        String format = "getdoctype";
        String request_url = String.format(urlFormat, host, port, api, format, userId, tokenId);
        JSONObject json = new JSONObject();
        try {
            json.put("docid", docid);
        } catch (JSONException e) {
        }
        StringEntity entity = null;
        try {
            entity = new StringEntity(json.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        httpClient.post(context, request_url, entity, "application/json",
                new DocTypeResponseHandler(this, callback));
    }

    /**
     * Does nothing before the first search; otherwise cancels the stored search handle whatever
     * its state.
     */
    public void cancel() {
        if (currentRequest != null) {
            currentRequest.cancel(true);
        }
    }
}
