/*
 * Sends search, object-info and document-type requests through one loopj AsyncHttpClient, each as
 * a JSON POST whose method, userid and tokenid are in the URL query string. Replies go to
 * SearchResponseHandler, ObjectInfoResponseHandler and DocTypeResponseHandler, which read the
 * package-visible context for ErrorParser. Only search keeps its RequestHandle, so a new search or
 * cancelSearch can cancel a pending one; the other requests cannot be cancelled here.
 */
package com.example.asacpubliclibrary.zfive.client;

import android.content.Context;

import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.bean.search.Five_SearchResult;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;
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

public class SearchClient {
    private RequestHandle searchHandle;
    private AsyncHttpClient httpClient;
    private String port;
    /**
     * Static and rewritten by every constructor, so the newest client's preference picks http or
     * https for all instances. The slots are host, port, service path, method, userid and tokenid;
     * e.g. path "search" and method "search" give
     * .../v1/search?method=search&userid=...&tokenid=....
     */
    private static String urlFormat = "http://%s:%s/v1/%s?method=%s&userid=%s&tokenid=%s";
    private String host;
    private String tokenId;
    private String userId;
    /**
     * Port of the entrydoc service, used only by getDocType; the other requests use port.
     */
    private String entryPort;
    Context context;

    public interface SearchCallback {
        void onSuccess(Five_SearchResult result);

        void onError(FileDetail error);
    }

    public interface ObjectInfoCallback {
        void onSuccess(Five_ANObjectItem item);

        void onError(FileDetail error);
    }

    public interface DocTypeCallback {
        void onSuccess(String docType);

        void onError(FileDetail error);
    }

    public SearchClient(Context context, String userId, String tokenId,
                        String host, String entryPort, String port) {
        this.tokenId = tokenId;
        this.userId = userId;
        this.host = host;
        this.entryPort = entryPort;
        this.port = port;
        this.context = context;
        httpClient = new AsyncHttpClient();
        httpClient.addHeader("User-Agent", "Android");
        // 3000 ms for the connect, response and overall timeouts.
        setTimeout(3000);

        if (PreferenceUtil.getBoolean("https_support_old_ver", true, context)) {
            urlFormat = "https://%s:%s/v1/%s?method=%s&userid=%s&tokenid=%s";
        } else {
            urlFormat = "http://%s:%s/v1/%s?method=%s&userid=%s&tokenid=%s";
        }

        SSLSocketFactory factory = SSLSocketFactory.getSocketFactory();
        httpClient.setSSLSocketFactory(factory);
    }

    /**
     * Sets all three timeouts on the shared client, so a value set here applies to every later
     * request.
     */
    private void setTimeout(int timeout) {
        httpClient.setConnectTimeout(timeout);
        httpClient.setResponseTimeout(timeout);
        httpClient.setTimeout(timeout);
    }

    /**
     * Posts a full-text search over basename and content, starting at result index from and asking
     * for pageSize rows. spaces limits the range: a non-empty list is sent as an array, an empty
     * list as a fixed range string, and null omits range.
     */
    public void search(ArrayList<String> spaces, int from, String keyword, int pageSize,
                       final SearchCallback callback) {
        String url = String.format(urlFormat, host, port, "search", "search", userId, tokenId);

        JSONObject json = new JSONObject();
        try {
            if (spaces != null) {
                if (!spaces.isEmpty()) {
                    JSONArray range = new JSONArray();
                    for (String s : spaces) {
                        range.put(s);
                    }
                    json.put("range", range);
                } else {
                    json.put("range", "gns?//");
                }
            }
            JSONArray keysFields = new JSONArray();
            keysFields.put("basename");
            keysFields.put("content");
            json.put("start", from);
            json.put("rows", pageSize);
            json.put("style", 0);
            json.put("hlpre", "<em>");
            json.put("hlpost", "</em>");
            json.put("keysfields", keysFields);

            try {
                // The keyword is URL-encoded with spaces as %20 rather than +, e.g. "a b" becomes
                // "a%20b".
                keyword = URLEncoder.encode(keyword, "utf-8").replace("+", "%20");
                json.put("keys", keyword);
            } catch (UnsupportedEncodingException e) {
                json.put("keys", "");
            }
        } catch (JSONException e) {
        }

        // If the encoding fails, entity stays null and is posted as such.
        StringEntity entity = null;
        try {
            entity = new StringEntity(json.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
        }

        // Only one search runs at a time; a pending one is cancelled
        if (searchHandle != null && !searchHandle.isFinished() && !searchHandle.isCancelled()) {
            searchHandle.cancel(true);
        }
        searchHandle = httpClient.post(context, url, entity, "application/json",
                new SearchResponseHandler(this, callback));
    }

    public void getObjectInfo(String path, final ObjectInfoCallback callback) {
        // Resets the shared timeouts to 3000 ms before this request.
        setTimeout(3000);
        String url = String.format(urlFormat, host, port, "file", "getinfobypath", userId, tokenId);
        JSONObject json = new JSONObject();
        try {
            json.put("namepath", path);
        } catch (JSONException e) {
        }
        StringEntity entity = null;
        try {
            entity = new StringEntity(json.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        httpClient.post(context, url, entity, "application/json",
                new ObjectInfoResponseHandler(this, callback));
    }

    public void getDocType(String docId, final DocTypeCallback callback) {
        // Uses entryPort and the entrydoc path instead of port and file.
        setTimeout(3000);
        String url = String.format(urlFormat, host, entryPort, "entrydoc",
                "getdoctype", userId, tokenId);
        JSONObject json = new JSONObject();
        try {
            json.put("docid", docId);
        } catch (JSONException e) {
        }
        StringEntity entity = null;
        try {
            entity = new StringEntity(json.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        httpClient.post(context, url, entity, "application/json",
                new DocTypeResponseHandler(this, callback));
    }

    /**
     * Cancels the handle of the last search, if any; object-info and doc-type requests are not
     * affected.
     */
    public void cancelSearch() {
        if (searchHandle != null) {
            searchHandle.cancel(true);
        }
    }
}
