/*
 * Wraps one AsyncHttpClient and turns each document operation into an asynchronous POST to a
 * versioned endpoint, with the method name always in the query and, for all but the auth config
 * call, the user and token ids as well. Each public method sets the shared client's timeouts,
 * builds a small JSON body, and hands the reply to a handler class that parses it and calls the
 * matching callback interface declared here. A stored preference, read in the constructor, picks
 * the URL scheme. Each call goes to either the main port or the alternate port depending on its
 * endpoint. The entry-doc and directory-list requests keep their handles so they can be cancelled.
 */
package com.example.asacpubliclibrary.zfive.client;

import android.content.Context;

import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.DocInfo;
import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;

import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;

import java.io.UnsupportedEncodingException;

import java.util.ArrayList;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class FiveApiClient {

    static private String urlWithUser = "http://%s:%s/v1/%s?method=%s&userid=%s&tokenid=%s";
    static private String url = "http://%s:%s/v1/%s?method=%s";

    private String userId;
    private String tokenId;
    private String host;
    private String port;
    /**
     * Port for the dir and file endpoints and for delete and move; entrydoc, autolock, auth1 and
     * perm1 go to port instead.
     */
    private String altPort;

    /**
     * One client serves every request of this instance, so the header and timeouts set on it apply
     * to whichever call runs next.
     */
    private AsyncHttpClient httpClient;
    /**
     * Package-visible so the handlers can pass it to ErrorParser.
     */
    Context context;

    /**
     * Kept so cancelEntryDoc can stop the request; each new getEntryDoc call overwrites the
     * previous handle.
     */
    private RequestHandle entryDocRequest;

    /**
     * Set by listDirAlt; neither cancel method in this class reads it.
     */
    private RequestHandle altListRequest;

    /**
     * Set by listDir and read by cancelListDir; a later listDir call replaces it.
     */
    private RequestHandle listRequest;

    public FiveApiClient(Context context, String userId, String tokenId, String host, String port, String alt_port) {
        this.tokenId = tokenId;
        this.userId = userId;
        this.host = host;
        this.port = port;
        this.altPort = alt_port;
        this.context = context;
        // create http client
        httpClient = new AsyncHttpClient();
        httpClient.addHeader("User-Agent", "Android");
        // A 3-second default; every request method except getAuthConfig sets its own timeout again
        // before posting.
        applyTimeout(3000);

        // The preference defaults to true, so URLs use https unless false has been stored. Because
        // the templates are static, the most recently constructed client decides the scheme for
        // all instances.
        boolean oldVersion = PreferenceUtil.getBoolean("https_support_old_ver", true, context);
        if (oldVersion) {
            urlWithUser = "https://%s:%s/v1/%s?method=%s&userid=%s&tokenid=%s";
            url = "https://%s:%s/v1/%s?method=%s";
        } else {
            urlWithUser = "http://%s:%s/v1/%s?method=%s&userid=%s&tokenid=%s";
            url = "http://%s:%s/v1/%s?method=%s";
        }

        SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

        // Installs the stock Apache HTTP socket factory for https connections.
        httpClient.setSSLSocketFactory(sf);
    }

    /**
     * Each request method takes one of these callbacks. Its handler calls onSuccess with the
     * parsed result or onFailure with an ErrorInfo. The copy, move and permission handlers pass
     * null as that ErrorInfo when the body cannot be parsed.
     */
    public interface AttributeCallback {
        void onSuccess(Five_ANObjectItem item);

        void onFailure(ErrorInfo detail);
    }

    public interface GetCommentCallback {
        void onSuccess(String result);

        void onFailure(ErrorInfo detail);
    }

    public interface CreateDirCallback {
        void onSuccess(String docid);

        void onFailure(ErrorInfo detail);
    }

    /**
     * onSuccess is called when the check's result is 0 and onRejected for any other result.
     */
    public interface PermCheckCallback {
        void onSuccess();

        void onFailure(ErrorInfo detail);

        void onRejected();
    }

    public interface DirListCallback {
        void onSuccess(ArrayList<DocInfo> list);

        void onFailure(ErrorInfo detail);
    }

    public interface AuthConfigCallback {
        void onSuccess(boolean result);

        void onFailure(ErrorInfo detail);
    }

    public interface EntryDocCallback {
        /**
         * response is the raw docinfos JSON text that the list was parsed from.
         */
        void onSuccess(ArrayList<Five_ANObjectItem> list, String response);

        void onFailure(Exception e, ErrorInfo detail);
    }

    public interface AutoLockCallback {
        void onSuccess(boolean result);

        void onFailure(ErrorInfo detail);
    }

    public interface DeleteCallback {
        void onSuccess(boolean result);

        void onFailure(ErrorInfo detail);
    }

    public interface RenameCallback {
        void onSuccess(String docid);

        void onFailure(ErrorInfo detail);
    }

    public interface MetadataCallback {
        void onSuccess(com.example.asacpubliclibrary.zfive.bean.FileDetail detail);

        void onFailure(ErrorInfo detail);
    }

    public interface MoveCallback {
        /**
         * name is filled only when ondup was 2, and isDirExist only for the "dir" type; otherwise
         * they are null and false.
         */
        void onSuccess(String docid, String name, boolean isDirExist);

        void onFailure(ErrorInfo detail);
    }

    public interface CopyCallback {
        /**
         * name is non-null only when the copy used ondup 2.
         */
        void onSuccess(String docid, String name);

        void onFailure(ErrorInfo detail);
    }

    public interface SubmitCommentCallback {
        void onSuccess();

        void onFailure(ErrorInfo detail);

    }

    public interface DeleteCommentCallback {
        void onSuccess();

        void onFailure(ErrorInfo detail);
    }

    public void getEntryDoc(EntryDocCallback callback) {
        // Entry listing gets 15 seconds, posts no body and uses the main port.
        applyTimeout(15000);

        String url = String.format(urlWithUser, host, port, "entrydoc", "get", userId, tokenId);
        entryDocRequest = httpClient.post(url, null, new EntryDocHandler(this, callback));
    }

    public void listDir(String docid, DirListCallback callback) {
        applyTimeout(15000);
        String url = String.format(urlWithUser, host, altPort, "dir", "list", userId, tokenId);

        // Asks for the listing sorted by time in descending order, with attributes included.
        JSONObject object = new JSONObject();
        try {
            object.put("docid", docid);
            object.put("by", "time");
            object.put("sort", "desc");
            object.put("attr", true);
        } catch (JSONException e) {
            // ignore
        }

        // If the entity cannot be built, it stays null and is still posted.
        StringEntity entity = null;
        try {
            entity = new StringEntity(object.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            // ignore
        }

        // This handle is the one cancelListDir stops.
        listRequest = httpClient.post(context, url, entity, "application/json",
                new FileListHandler(this, callback));

    }

    /**
     * Sends the same request as listDir, but the reply goes to FileListRetryHandler and the handle
     * is stored in altListRequest.
     */
    public void listDirAlt(String docid, DirListCallback callback) {
        applyTimeout(15000);
        String url = String.format(urlWithUser, host, altPort, "dir", "list", userId, tokenId);

        JSONObject object = new JSONObject();
        try {
            object.put("docid", docid);
            object.put("by", "time");
            object.put("sort", "desc");
            object.put("attr", true);
        } catch (JSONException e) {
            // ignore
        }

        StringEntity entity = null;
        try {
            entity = new StringEntity(object.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            // ignore
        }

        altListRequest = httpClient.post(context, url, entity, "application/json",
                new FileListRetryHandler(this, callback));

    }

    public void cancelListDir() {
        if (listRequest != null) {
            // Passing true lets the request be interrupted even when it is already running.
            listRequest.cancel(true);
        }
    }

    public void cancelEntryDoc() {
        if (entryDocRequest != null) {
            entryDocRequest.cancel(true);
        }
    }

    public void getAutoLockInfo(String docid, AutoLockCallback callback) {
        applyTimeout(3000);

        // Uses the main port with a 3-second timeout; the reply goes to LockStatusHandler.
        String url = String.format(urlWithUser, host, port, "autolock", "getdirlockinfo", userId, tokenId);

        JSONObject object = new JSONObject();
        try {
            object.put("docid", docid);
        } catch (JSONException e) {
            // ignore
        }

        StringEntity entity = null;
        try {
            entity = new StringEntity(object.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            // ignore
        }

        httpClient.post(context, url, entity, "application/json", new LockStatusHandler(this, callback));
    }

    public void deleteEntry(String type, String docid, DeleteCallback callback) {
        applyTimeout(15000);
        // type names the resource, so "dir" builds ".../v1/dir?method=delete&..." and another type
        // deletes through its own endpoint; ExistsHandler receives the type too.
        String url = String.format(urlWithUser, host, altPort, type, "delete", userId, tokenId);

        JSONObject object = new JSONObject();
        try {
            object.put("docid", docid);
        } catch (JSONException e) {
            // ignore
        }

        StringEntity entity = null;
        try {
            entity = new StringEntity(object.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            // ignore
        }

        httpClient.post(context, url, entity, "application/json", new ExistsHandler(this, callback, type));

    }

    public void renameEntry(String docid, String name, int mode, RenameCallback callback) {
        applyTimeout(3000);

        String url = String.format(urlWithUser, host, altPort, "file", "rename", userId,
                tokenId);

        JSONObject object = new JSONObject();
        try {
            object.put("docid", docid);
            object.put("name", name);
            // mode is sent as the ondup value.
            object.put("ondup", mode);
        } catch (JSONException e) {
            // ignore
        }

        StringEntity entity = null;
        try {
            entity = new StringEntity(object.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            // ignore
        }

        httpClient.post(context, url, entity, "application/json", new ResultHandler(this, callback));
    }

    public void createDir(String docid, String name, int ondup, CreateDirCallback callback) {

        applyTimeout(3000);
        String url = String.format(urlWithUser, host, altPort, "dir", "create", userId,
                tokenId);

        JSONObject object = new JSONObject();
        try {
            object.put("docid", docid);
            object.put("name", name);
            // The new directory's docid reaches CreateDirCallback through TextHandler.
            object.put("ondup", ondup);
        } catch (JSONException e) {
        }

        StringEntity entity = null;
        try {
            entity = new StringEntity(object.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
        }

        httpClient.post(context, url, entity, "application/json", new TextHandler(this, callback));

    }

    public void getAuthConfig(AuthConfigCallback callback) {

        // Uses the template without user or token and sets no timeout, so it runs with whatever
        // timeout the previous call left on the shared client.
        String url = String.format(FiveApiClient.url, host, port, "auth1", "getconfig");

        httpClient.post(url, new DocCommentConfigHandler(this, callback));

    }

    public void checkPermission(String docid, int perm, PermCheckCallback callback) {
        applyTimeout(3000);
        String url = String.format(FiveApiClient.urlWithUser, host, port, "perm1", "check", userId, tokenId);

        StringEntity entity = null;
        try {
            JSONObject object = new JSONObject();
            object.put("docid", docid);
            // The user id is sent both in the query and in the body.
            object.put("userid", userId);
            object.put("perm", perm);
            entity = new StringEntity(object.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            callback.onFailure(null);
            entity = null;
        } catch (JSONException e) {
            callback.onFailure(null);
            entity = null;
        }

        httpClient.post(context, url, entity, "application/json", new PermCheckHandler(this, callback));

    }

    public void getMetadata(String docid, String rev, MetadataCallback callback) {
        applyTimeout(3000);

        String url = String.format(FiveApiClient.urlWithUser, host, altPort, "file", "metadata", userId,
                tokenId);

        JSONObject object = new JSONObject();
        try {
            object.put("docid", docid);
            // rev is sent alongside the docid to pick which revision's metadata is returned.
            object.put("rev", rev);
        } catch (JSONException e) {
            // ignore
        }

        StringEntity entity = null;
        try {
            entity = new StringEntity(object.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            // ignore
        }

        httpClient.post(context, url, entity, "application/json", new MetadataHandler(this, callback));

    }

    public void getAttribute(String docid, AttributeCallback callback) {
        applyTimeout(3000);
        String url = String.format(urlWithUser, host, altPort, "dir", "attribute", userId, tokenId);

        JSONObject object = new JSONObject();
        try {
            object.put("docid", docid);
        } catch (JSONException e) {
            // ignore
        }

        StringEntity entity = null;
        try {
            entity = new StringEntity(object.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            // ignore
        }

        // AttributeHandler also receives the docid and sets it on the returned item.
        httpClient.post(context, url, entity, "application/json", new AttributeHandler(this, docid, callback));

    }

    public void moveEntry(String type, String docid, String destparent, int destno, MoveCallback callback) {
        // Moves get the longest timeout in this class, 30 seconds.
        applyTimeout(30000);

        // As with delete, type picks the endpoint; MoveHandler reads isdirexist only when type is
        // "dir".
        String url = String.format(urlWithUser, host, altPort, type, "move", userId, tokenId);

        JSONObject object = new JSONObject();
        try {
            object.put("docid", docid);
            object.put("destparent", destparent);
            object.put("ondup", destno);
        } catch (JSONException e) {
            // ignore
        }

        StringEntity entity = null;
        try {
            entity = new StringEntity(object.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            // ignore
        }

        // destno is sent as ondup and also given to MoveHandler, which reads the new name only
        // when it is 2.
        httpClient.post(context, url, entity, "application/json", new MoveHandler(this, callback, type, destno));
    }

    public void copyEntry(String docid, String destparent, int destno, CopyCallback callback) {

        applyTimeout(15000);

        String url = String.format(urlWithUser, host, altPort, "file", "copy", userId, tokenId);

        JSONObject object = new JSONObject();
        try {
            object.put("docid", docid);
            object.put("destparent", destparent);
            object.put("ondup", destno);
        } catch (JSONException e) {
            // ignore
        }

        StringEntity entity = null;
        try {
            entity = new StringEntity(object.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            // ignore
        }

        // CopyHandler uses destno the same way and reads the name only when it is 2.
        httpClient.post(context, url, entity, "application/json", new CopyHandler(this, callback, destno));

    }

    /**
     * Sets the connect, response and overall timeouts on the shared client to the same millisecond
     * value; it stays in place for later calls until another call changes it.
     */
    private void applyTimeout(int time) {

        httpClient.setConnectTimeout(time);
        httpClient.setResponseTimeout(time);
        httpClient.setTimeout(time);
    }

    /**
     * get document discussion
     */
    public void getComment(String docid, GetCommentCallback callback) {
        applyTimeout(15000);
        String url = String.format(urlWithUser, host, altPort, "file", "getcomment", userId, tokenId);
        JSONObject object = new JSONObject();
        try {
            object.put("docid", docid);
        } catch (JSONException e) {
            // ignore
        }
        StringEntity entity = null;
        try {
            entity = new StringEntity(object.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            // ignore
        }
        // The reply reaches GetCommentCallback as a string through StringResponseHandler.
        httpClient.post(context, url, entity, "application/json", new StringResponseHandler(this, callback));

    }

    /**
     * submit document discussion
     */
    public void submitComment(String docid, String answerToId, String comment, SubmitCommentCallback callback) {
        applyTimeout(15000);
        String url = String.format(urlWithUser, host, altPort, "file", "submitcomment", userId, tokenId);
        JSONObject object = new JSONObject();
        try {
            object.put("docid", docid);
            // answerToId is sent as answertoid next to the comment text.
            object.put("answertoid", answerToId);
            object.put("comment", comment);
        } catch (JSONException e) {
            // ignore
        }
        StringEntity entity = null;
        try {
            entity = new StringEntity(object.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            // ignore
        }
        httpClient.post(context, url, entity, "application/json", new CompletionHandler(this, callback));

    }

    /**
     * delete document discussion
     */
    public void deleteComment(String docid, long commentId, DeleteCommentCallback callback) {
        applyTimeout(15000);
        String url = String.format(urlWithUser, host, altPort, "file", "deletecomment", userId, tokenId);
        JSONObject object = new JSONObject();
        try {
            object.put("docid", docid);
            // commentId is sent as a JSON number.
            object.put("commentid", commentId);
        } catch (JSONException e) {
            // ignore
        }
        StringEntity entity = null;
        try {
            entity = new StringEntity(object.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            // ignore
        }
        httpClient.post(context, url, entity, "application/json", new VoidResponseHandler(this, callback));

    }


}
