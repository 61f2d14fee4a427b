/*
 * Queries and changes a document's owners and permission settings through one loopj
 * AsyncHttpClient. Every request URL comes from the shared urlWithParams template, which carries
 * the method name, userid and tokenid in its query string. Most calls post a JSON body holding the
 * docid, and setPerms and setOwners also add the given JSONArray. Each response goes to a small
 * handler class built with this client and the caller's listener, whose onFailure receives a
 * TimedInfo. Both templates are static, so the scheme comes from the most recently constructed
 * client.
 */
package com.example.asacpubliclibrary.client;

import android.content.Context;

import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.bean.inner.InnerTemplateInfo;
import com.example.asacpubliclibrary.bean.inner.Ownerinfo;
import com.example.asacpubliclibrary.bean.inner.Perminfo;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.loopj.android.http.AsyncHttpClient;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PermissionClient {


    public interface OwnerCheckListener {
        public void onSuccess(Boolean isOwner);
        public void onFailure(TimedInfo timedInfo);
    }

    public interface OwnerGetListener {
        public void onSuccess(ArrayList<Ownerinfo> owners);
        public void onFailure(TimedInfo timedInfo);
    }

    public interface OwnerSetListener {
        public void onSuccess(int result);
        public void onFailure(TimedInfo timedInfo);
    }

    public interface TemplateListener {
        public void onSuccess(InnerTemplateInfo template);
        public void onFailure(TimedInfo timedInfo);
    }

    public interface PermGetListener {
        public void onSuccess(ArrayList<Perminfo> perms);
        public void onFailure(TimedInfo timedInfo);
    }

    public interface PermSetListener {
        public void onSuccess(int result);
        public void onFailure(TimedInfo timedInfo);
    }

    private static String urlWithParams = "http://%s:%s/v1/%s?method=%s&userid=%s&tokenid=%s";
    private static String urlTemplate = "http://%s:%s/v1/%s?method=%s";

    private String tokenId;
    private String userId;
    private String host;
    private String port;
    private String backupHost;
    private AsyncHttpClient httpClient;
    /**
     * Package-visible so the response handlers can reach it.
     */
    Context context;

    public PermissionClient(Context context, String userId, String tokenId, String addr, String port, String
            backupHost) {

        this.tokenId = tokenId;
        this.userId = userId;
        this.host = addr;
        this.port = port;
        this.backupHost = backupHost;
        this.context = context;
        // The User-Agent header is set once on the client, so every request from this instance
        // carries it.
        httpClient = new AsyncHttpClient();
        httpClient.addHeader("User-Agent", "Android");
        // Connect, response and overall timeouts are all 3000 ms, far shorter than
        // DocumentClient's 15000 ms.
        httpClient.setConnectTimeout(3000);
        httpClient.setResponseTimeout(3000);
        httpClient.setTimeout(3000);

        // The preference defaults to true when unset, which gives https templates. The choice
        // applies to every PermissionClient because the fields are static.
        boolean supportOldVer = AppPreferences.getBoolean("https_support_old_ver", true, context);
        if (supportOldVer) {
            urlWithParams = "https://%s:%s/v1/%s?method=%s&userid=%s&tokenid=%s";
            urlTemplate = "https://%s:%s/v1/%s?method=%s";
        } else {
            urlWithParams = "http://%s:%s/v1/%s?method=%s&userid=%s&tokenid=%s";
            urlTemplate = "http://%s:%s/v1/%s?method=%s";
        }

        SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
        httpClient.setSSLSocketFactory(socketFactory);
    }


    /**
     * Asks whether the current user owns docdid. The answer reaches the listener as a Boolean
     * through OwnerCheckHandler.
     */
    public void checkOwner(String docdid, final OwnerCheckListener listener) {
        String url = String.format(urlWithParams, host, port, "owner", "check", userId, tokenId);

        JSONObject object = new JSONObject();
        try {
            object.put("docid", docdid);
        } catch (JSONException e) {
        }
        StringEntity entity = null;
        try {
            entity = new StringEntity(object.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        // The overload taking a context is used so the body is sent with an explicit
        // application/json content type.
        httpClient.post(context, url, entity, "application/json", new OwnerCheckHandler(this, listener));

    }


    /**
     * 获取内链模板
     */
    public void getInternalLinkTemplate(final TemplateListener listener) {
        // No body is sent; the request is identified only by the perm1 path and the query string.
        String url = String.format(urlWithParams, host, port, "perm1", "getinternallinktemplate", userId, tokenId);
        httpClient.post(url, new InternalLinkTemplateHandler(this, listener));
    }

    public void getOwners(final String docId, final OwnerGetListener listener) {
        // Uses the same body shape as checkOwner, and the listener receives a list of Ownerinfo.
        String url = String.format(urlWithParams, host, port, "owner", "get", userId, tokenId);
        JSONObject object = new JSONObject();
        try {
            object.put("docid", docId);
        } catch (JSONException e) {
        }
        StringEntity entity = null;
        try {
            entity = new StringEntity(object.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        httpClient.post(context, url, entity, "application/json", new OwnerInfoListHandler(this, listener));
    }

    public void getPerms(String docId, final PermGetListener listener) {
        // Reads permission entries from the perm1 service, and the listener receives a list of
        // Perminfo.
        String url = String.format(urlWithParams, host, port, "perm1", "get", userId, tokenId);
        JSONObject object = new JSONObject();
        try {
            object.put("docid", docId);
        } catch (JSONException e) {
        }
        StringEntity entity = null;
        try {
            entity = new StringEntity(object.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        httpClient.post(context, url, entity, "application/json", new PermInfoListHandler(this, listener));
    }

    public void setPerms(String docId, JSONArray array, final PermSetListener listener) {
        String url = String.format(urlWithParams, host, port, "perm1", "set", userId, tokenId);
        JSONObject object = new JSONObject();
        try {
            object.put("docid", docId);
            // The caller's array is put into the body unchanged under permconfigs, so its entries
            // must already be in their final form.
            object.put("permconfigs", array);
        } catch (JSONException e) {
        }
        StringEntity entity = null;
        try {
            entity = new StringEntity(object.toString(), "utf-8");
        } catch (UnsupportedEncodingException ex) {
        }
        // PermSetListener.onSuccess takes an int result.
        httpClient.post(context, url, entity, "application/json", new ResultIntHandler(this, listener));
    }

    public void setOwners(String docId, JSONArray array, final OwnerSetListener listener) {
        String url = String.format(urlWithParams, host, port, "owner", "set", userId, tokenId);
        JSONObject object = new JSONObject();
        try {
            object.put("docid", docId);
            // The owner entries go under userconfigs, not under permconfigs as in setPerms.
            object.put("userconfigs", array);
        } catch (JSONException e) {
        }
        StringEntity entity = null;
        try {
            entity = new StringEntity(object.toString(), "utf-8");
        } catch (UnsupportedEncodingException ex) {
        }
        // setOwners uses ResultIntFallbackHandler while setPerms uses ResultIntHandler, though
        // both listeners take an int result.
        httpClient.post(context, url, entity, "application/json", new ResultIntFallbackHandler(this, listener));
    }
}
