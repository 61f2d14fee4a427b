/*
 * Builds and posts JSON requests to the file-sharing server's v1 API for share links, the
 * external-link template and mail. Each request is paired with a response handler that reports to
 * a caller callback. The link calls fetchLinkDetail, openLink, setLinkPermission and
 * openAndSetLink start a chain: their handler builds a LinkInfo and calls fetchAuthConfig,
 * AuthConfigHandler picks http or https and calls fetchHostInfo, and HostInfoHandler turns the
 * bare link into a full URL before getLinkSuccess. Handlers read the package-visible context and
 * accessCode fields directly. Every request is asynchronous, so results arrive only through
 * callbacks.
 */
package com.example.asacpubliclibrary.client;

import android.content.Context;
import android.util.Log;

import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.bean.share.ExternalLinkInfo;
import com.example.asacpubliclibrary.bean.share.LinkInfo;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.loopj.android.http.AsyncHttpClient;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * File Sharing Client.
 */
public class FileShareClient {

    private static String linkUrlTemplate = "http://%s:%s/v1/%s?method=%s&userid=%s&tokenid=%s";
    /**
     * The same as linkUrlTemplate without the user and token query parameters; only
     * fetchAuthConfig uses it.
     */
    private static String urlTemplate = "http://%s:%s/v1/%s?method=%s";
    private AsyncHttpClient httpClient;
    private String tokenId;
    private String userId;
    private String host;
    /**
     * Used in the port slot of the URL by the template, auth, host-info and mail requests, and
     * compared by AuthConfigHandler.
     */
    String accessCode;
    /**
     * Fills the port slot only for the link module requests: getdetail, open, close, set and
     * openAndSetLink's method.
     */
    private String port;
    /**
     * Passed as the request context for posts with a body, and used by handlers when parsing
     * errors.
     */
    Context context;

    public FileShareClient(Context context, String userId, String tid, String host, String accesscode, String port) {
        this.tokenId = tid;
        this.userId = userId;
        this.host = host;
        this.accessCode = accesscode;
        this.port = port;
        this.context = context;
        httpClient = new AsyncHttpClient();
        httpClient.addHeader("User-Agent", "Android");
        // The same 3000 ms value is set for the connect, response and general timeouts.
        int timeout = 3000;
        httpClient.setConnectTimeout(timeout);
        httpClient.setResponseTimeout(timeout);
        httpClient.setTimeout(timeout);
        // A missing preference defaults to true, so https is used unless the preference has been
        // stored as false.
        boolean onlyHTTPS = AppPreferences.getBoolean(
                "https_support_old_ver", true, context);
        if(onlyHTTPS) {
            linkUrlTemplate = "https://%s:%s/v1/%s?method=%s&userid=%s&tokenid=%s";
            urlTemplate = "https://%s:%s/v1/%s?method=%s";
        } else {
            linkUrlTemplate = "http://%s:%s/v1/%s?method=%s&userid=%s&tokenid=%s";
            urlTemplate = "http://%s:%s/v1/%s?method=%s";
        }
        // Installs Apache HttpClient's default SSL socket factory on the client.
        SSLSocketFactory sslFactory = SSLSocketFactory.getSocketFactory();
        httpClient.setSSLSocketFactory(sslFactory);
    }

    public void fetchLinkDetail(final String docId, final boolean onceCreateOpen,
                                final LinkDetailCallback callback) {
        // Posts to link/getdetail with the body {"docid": docId}.
        final String linkUrl = String.format(linkUrlTemplate, host, port, "link", "getdetail",
                userId, tokenId);
        final JSONObject jObj = new JSONObject();
        try {
            jObj.put("docid", docId);
        } catch (JSONException e1) {
            // won't reached here.
        }

        StringEntity params = null;
        try {
            params = new StringEntity(jObj.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            // won't reached here;
        }
        // LinkDetailHandler ends at once with a closed LinkInfo when the link is empty; otherwise
        // it continues the chain through fetchAuthConfig.
        httpClient.post(context, linkUrl, params, "application/json",
                new LinkDetailHandler(this, callback));
    }

    /**
     * The same request shape as fetchLinkDetail, sent to link/open; OpenLinkHandler continues
     * through fetchAuthConfig even when the returned link is empty.
     */
    public void openLink(final String docId, final LinkDetailCallback callback) {
        final String linkUrl = String.format(linkUrlTemplate, host, port, "link", "open", userId,
                tokenId);
        final JSONObject jObj = new JSONObject();
        try {
            jObj.put("docid", docId);
        } catch (JSONException e1) {
            // won't reached here.
        }

        StringEntity params = null;
        try {
            params = new StringEntity(jObj.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            // won't reached here;
        }
        httpClient.post(context, linkUrl, params, "application/json",
                new OpenLinkHandler(this, callback));
    }

    /**
     * Posts {"docid": docId} to link/close. The reply goes to a LinkCallback rather than a
     * LinkDetailCallback and starts no further requests.
     */
    public void closeLink(final String docId, final LinkCallback callback) {
        final String linkUrl = String.format(linkUrlTemplate, host, port, "link", "close", userId,
                tokenId);
        final JSONObject jObj = new JSONObject();
        try {
            jObj.put("docid", docId);
        } catch (JSONException e1) {
            // won't reached here.
        }

        StringEntity params = null;
        try {
            params = new StringEntity(jObj.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            // won't reached here;
        }
        httpClient.post(context, linkUrl, params, "application/json",
                new CloseLinkHandler(this, callback));

    }

    /**
     * setLinkPermission.
     * 
     * @param docId - file object id
     * @param onceCreatedOpen - if link is not existed, create one with open permission
     * @param linkEndDate - specify the link end date.
     * @param permission - permission
     * @param limitTimes - Limit Times
     * @param callback- callback
     */
    public void setLinkPermission(String docId, boolean onceCreatedOpen, long linkEndDate,
                                  int permission, int limitTimes, final LinkDetailCallback callback) {

        // Posts to link/set; the body adds open, endtime, perm and limittimes to docid, each taken
        // unchanged from the arguments.
        final String actuallinkUrl = String.format(linkUrlTemplate, host, port, "link", "set",
                userId, tokenId);

        final JSONObject jObj = new JSONObject();
        try {
            jObj.put("docid", docId);
            jObj.put("open", onceCreatedOpen);
            jObj.put("endtime", linkEndDate);
            jObj.put("perm", permission);
            jObj.put("limittimes", limitTimes);
        } catch (JSONException e1) {
            // won't reached here.
        }

        StringEntity params = null;
        try {
            params = new StringEntity(jObj.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            // won't reached here;
        }
        httpClient.post(context, actuallinkUrl, params, "application/json",
                new SetLinkHandler(this, callback));

    }

    /**
     * openAndSetLink.
     * 
     * @param method - link method name
     * @param docId - file object id
     * @param onceCreatedOpen - if link is not existed, create one with open permission
     * @param linkEndDate - specify the link end date.
     * @param permission - permission
     * @param limitTimes - Limit Times
     * @param callback- callback
     */
    public void openAndSetLink(String method, final String docId, final boolean onceCreatedOpen,
                               final long linkEndDate, final int permission, final int limitTimes,
                               final LinkDetailCallback callback) {
        // The method name is placed in the URL as given, so the caller chooses the link API
        // method; the body is the same as in setLinkPermission.
        final String actuallinkUrl = String.format(linkUrlTemplate, host, port, "link", method,
                userId, tokenId);

        final JSONObject jObj = new JSONObject();
        try {
            jObj.put("docid", docId);
            jObj.put("open", onceCreatedOpen);
            jObj.put("endtime", linkEndDate);
            jObj.put("perm", permission);
            jObj.put("limittimes", limitTimes);
        } catch (JSONException e1) {
            // won't reached here.
        }
        // Logs the full request body, including the doc id.
        Log.i("FileShareClient", "openAndSetLink: " + jObj.toString());
        StringEntity params = null;
        try {
            params = new StringEntity(jObj.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            // won't reached here;
        }
        httpClient.post(context, actuallinkUrl, params, "application/json",
                new OpenAndSetLinkHandler(this, callback));

    }

    public void fetchExternalLinkTemplate(final ExternalLinkCallback callback) {
        final String extUrl = String.format(linkUrlTemplate, host, accessCode, "perm1",
                "getexternallinktemplate", userId, tokenId);
        // Posted without a body or an explicit content type.
        httpClient.post(extUrl, new ExternalTemplateHandler(this, callback));
    }

    void fetchAuthConfig(LinkInfo linkInfo, LinkDetailCallback callback) {
        // Built from urlTemplate, so this request carries no user id or token; the module is
        // auth1.
        final String authUrl = String.format(urlTemplate, host, accessCode, "auth1", "getconfig");
        httpClient.post(authUrl, new AuthConfigHandler(this, callback, linkInfo));
    }

    /**
     * The next-to-last step of the link chain asks redirect/gethostinfo for the server address;
     * the https flag is stored in the handler and decides which port key it reads.
     */
    public void fetchHostInfo(final LinkInfo linkInfo, final boolean https,
                              final LinkDetailCallback callback) {
        final String hostUrl = String.format(linkUrlTemplate, host, accessCode, "redirect",
                "gethostinfo", userId, tokenId);
        httpClient.post(hostUrl, new HostInfoHandler(this, callback, https, linkInfo));

    }

    public void sendMail(ArrayList<String> mailList, String content, final SendMailCallback callback) {

        // Posts to message/sendmail with the recipients as a JSON array, an empty subject and the
        // given content; RequestCallbackAdapter reports to the SendMailCallback.
        final String linkUrl = String.format(linkUrlTemplate, host, accessCode, "message",
                "sendmail", userId, tokenId);
        final JSONObject jObj = new JSONObject();
        // Each address in mailList becomes one array element, in list order.
        final JSONArray jArray = new JSONArray(mailList);

        try {
            jObj.put("mailto", jArray);
            jObj.put("subject", "");
            jObj.put("content", content);
        } catch (JSONException e1) {
            // won't reached here.
        }

        StringEntity params = null;
        try {
            params = new StringEntity(jObj.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            // won't reached here;
        }
        httpClient.post(context, linkUrl, params, "application/json",
                new RequestCallbackAdapter(this, callback));
    }

    /**
     * Receives the final result of the link chain; getLinkFilure may receive null when a reply
     * cannot be parsed, or a TimedInfo from LoginErrorParser on an HTTP failure.
     */
    public interface LinkDetailCallback {
        public void getLinkSuccess(LinkInfo linkInfo);

        public void getLinkFilure(TimedInfo errInfo);
    }

    /**
     * Used only by closeLink.
     */
    public interface LinkCallback {
        public void onLinkClosed(LinkInfo linkInfo);

        public void onError(TimedInfo errInfo);
    }

    public interface SendMailCallback {
        public void onSent();

        public void onSendError(TimedInfo errInfo);
    }

    /**
     * onTemplateLoaded may receive null when the template reply cannot be parsed.
     */
    public interface ExternalLinkCallback {
        public void onTemplateLoaded(ExternalLinkInfo info);

        public void onError(TimedInfo errInfo);
    }

}
