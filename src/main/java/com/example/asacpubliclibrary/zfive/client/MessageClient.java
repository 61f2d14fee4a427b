/*
 * Fetches messages for the stored user and marks them read through the v1 "message" endpoint.
 * Unlike DepartmentClient, it reads the user id and token id from preferences once, at
 * construction, so requests keep using those values even if the preferences change later. Each
 * call fills the URL template with host, port, "message", a method name and these credentials,
 * then posts a UTF-8 JSON body. MessageListHandler or MessageReadHandler turns the reply into the
 * matching callback.
 */
package com.example.asacpubliclibrary.zfive.client;

import android.content.Context;

import com.example.asacpubliclibrary.zfive.bean.Five_MessageInfo;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;
import com.loopj.android.http.AsyncHttpClient;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;

public class MessageClient {
    /**
     * Static and rewritten by every constructor call, so the most recently built instance decides
     * the scheme for all of them.
     */
    private static String fullUrlFormat;
    private static String urlFormat;
    Context context = null;
    private String host;
    private AsyncHttpClient httpClient;
    private String port;
    private String tokenId;
    private String userId;

    static {
        fullUrlFormat = "http://%s:%s/v1/%s?method=%s&userid=%s&tokenid=%s";
        urlFormat = "http://%s:%s/v1/%s?method=%s";
    }

    public MessageClient(Context context, String host, String port) {
        this.tokenId = PreferenceUtil.getTokenId(context);
        this.userId = PreferenceUtil.getUserId(context);
        this.host = host;
        this.port = port;
        this.context = context;
        this.httpClient = new AsyncHttpClient();
        this.httpClient.addHeader("User-Agent", "Android");
        this.httpClient.setConnectTimeout(3000);
        this.httpClient.setResponseTimeout(3000);
        this.httpClient.setTimeout(3000);
        // When the preference is missing it defaults to true, which selects HTTPS.
        if (PreferenceUtil.getBoolean("https_support_old_ver", true, context)) {
            fullUrlFormat = "https://%s:%s/v1/%s?method=%s&userid=%s&tokenid=%s";
            urlFormat = "https://%s:%s/v1/%s?method=%s";
        } else {
            fullUrlFormat = "http://%s:%s/v1/%s?method=%s&userid=%s&tokenid=%s";
            urlFormat = "http://%s:%s/v1/%s?method=%s";
        }
        this.httpClient.setSSLSocketFactory(SSLSocketFactory.getSocketFactory());
    }

    public void getMessages(MessageListCallback callback) {
        String path = String.format(fullUrlFormat, new Object[]{this.host, this.port, "message", "get", this.userId, this.tokenId});
        JSONObject parameters = new JSONObject();
        try {
            // The stamp is fixed at 0 on each call. The list is read from the "msgs" field of the
            // reply.
            parameters.put("stamp", 0);
        } catch (JSONException e) {
        }
        StringEntity strEntity = null;
        try {
            strEntity = new StringEntity(parameters.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        this.httpClient.post(this.context, path, strEntity, "application/json", new MessageListHandler(this, callback));
    }

    public void markMessagesRead(JSONArray msgids, MessageReadCallback callback) {
        // Uses method "read2"; the body is {"msgids": [...]} with the array as the caller gave it,
        // for example {"msgids":["a","b"]}.
        String path = String.format(fullUrlFormat, new Object[]{this.host, this.port, "message", "read2", this.userId, this.tokenId});
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("msgids", msgids);
        } catch (JSONException e) {
        }
        StringEntity strEntity = null;
        try {
            strEntity = new StringEntity(parameters.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        this.httpClient.post(this.context, path, strEntity, "application/json", new MessageReadHandler(this, callback));
    }

    /**
     * onSuccess receives the decoded message list; onFailure receives ErrorParser's FileDetail.
     */
    public interface MessageListCallback {
        void onFailure(FileDetail fileDetail);

        void onSuccess(ArrayList<Five_MessageInfo> arrayList);
    }

    /**
     * onSuccess carries no data, because MessageReadHandler ignores the response body.
     */
    public interface MessageReadCallback {
        void onFailure(FileDetail fileDetail);

        void onSuccess();
    }
}
