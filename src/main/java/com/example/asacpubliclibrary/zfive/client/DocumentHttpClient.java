/*
 * Sends document requests (play info, thumbnails, play thumbnails, preview URLs, host info and
 * playback downloads) to a /v1 service through one shared xUtils HttpUtils instance. Every request
 * is a POST whose method name, userid and tokenid travel in the query string, and most carry a
 * small JSON body built per call. Replies go to one of the package's RequestCallBack classes,
 * which translate them into the public callback interfaces declared here. The PlayCallback flow
 * spans two calls: requestPlayInfo may, through PlayInfoCallBack, trigger requestHostInfo, whose
 * result arrives as onRedirect.
 */
package com.example.asacpubliclibrary.zfive.client;

import android.content.Context;

import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class DocumentHttpClient {
    private HttpUtils httpUtils;
    /**
     * Package-visible so the callback classes can hand it to ErrorParser.
     */
    Context context;
    private String userId;
    private String tokenId;
    private String host;
    private String port;
    /**
     * Holds the handle of the latest requestPlayInfo call only; the other requests do not store
     * theirs.
     */
    private HttpHandler<String> httpHandler;

    private static String baseUrlFormat = "http://%s:%s/v1/%s";

    /**
     * Receives the play flow: onPlayResult for a direct answer, onRedirect after the host-info
     * lookup, and onFailure with ErrorParser's detail.
     */
    public interface PlayCallback {
        void onRedirect(String docId, String version, int sdStatus, String httpsPort);

        void onPlayResult(boolean result);

        void onFailure(Exception e, FileDetail fileDetail);
    }

    /**
     * onFailure carries a transport failure; onFailureMessage carries a server error message or a
     * fixed fallback text, always with a null exception.
     */
    public interface UrlCallback {
        void onSuccess(String downloadUrl);

        void onFailure(Exception e, FileDetail fileDetail);

        void onFailureMessage(Exception e, String message);
    }

    public interface FileCallback {
        void onSuccess(String docId);

        void onFailure(String docId, Exception e, FileDetail fileDetail);
    }

    public interface VoidCallback {
        void onSuccess();

        void onFailure();
    }

    public DocumentHttpClient(Context context, String userId, String tokenId, String host, String port) {
        this.context = context;
        this.tokenId = tokenId;
        this.userId = userId;
        this.host = host;
        this.port = port;
        // A 15000 ms timeout, and a request thread pool of 15.
        httpUtils = new HttpUtils(15 * 1000);
        httpUtils.configRequestThreadPoolSize(15);
        // The lookup defaults to true, so with no stored value requests go over https.
        if (PreferenceUtil.getBoolean("https_support_old_ver", true, context)) {
            baseUrlFormat = "https://%s:%s/v1/%s";
        } else {
            baseUrlFormat = "http://%s:%s/v1/%s";
        }

        // Applies the default Apache socket factory to https connections.
        SSLSocketFactory factory = SSLSocketFactory.getSocketFactory();
        httpUtils.configSSLSocketFactory(factory);
    }

    /**
     * Asks the "playinfo" method whether the document revision can be played; definition is sent
     * only when it equals "sd", any other value omits it. PlayInfoCallBack also receives the
     * definition and reports through callback.
     */
    public void requestPlayInfo(String docId, String version, final String definition,
                                PlayCallback callback) {
        String url = String.format(baseUrlFormat, host, port, "file");
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("method", "playinfo");
        params.addQueryStringParameter("userid", userId);
        params.addQueryStringParameter("tokenid", tokenId);
        params.addHeader("User-Agent", "Android");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("docid", docId);
            jsonObject.put("rev", version);
            if ("sd".equals(definition)) {
                jsonObject.put("definition", definition);
            }
            params.setBodyEntity(new StringEntity(jsonObject.toString(),
                    "utf-8"));
        } catch (UnsupportedEncodingException | JSONException e1) {
        }
        httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                new PlayInfoCallBack(this, callback, definition));
    }

    /**
     * Downloads a thumbnail of the requested width and height into localFilePath at a fixed
     * quality of 75; ThumbnailDownloadCallBack reports success without checking the file's size.
     */
    public void requestThumbnail(String docId, int rev, String localFilePath, int width, int height, FileCallback callback) {
        String url = String.format(baseUrlFormat, host, port, "file");
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("method", "thumbnail");
        params.addQueryStringParameter("userid", userId);
        params.addQueryStringParameter("tokenid", tokenId);
        params.addHeader("User-Agent", "Android");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("docid", docId);
            jsonObject.put("height", height);
            jsonObject.put("width", width);
            jsonObject.put("quality", 75);
            params.setBodyEntity(new StringEntity(jsonObject.toString(),
                    "utf-8"));
        } catch (UnsupportedEncodingException | JSONException e1) {
        }
        httpUtils.download(HttpRequest.HttpMethod.POST, url, localFilePath, params,
                false, false, new ThumbnailDownloadCallBack(this, callback, docId));
    }

    /**
     * Downloads the "playthumbnail" image into localFilePath; FileDownloadCallBack treats a
     * zero-length result as a failure and deletes it.
     */
    public void requestPlayThumbnail(String docId, String localFilePath, FileCallback callback) {
        String url = String.format(baseUrlFormat, host, port, "file");
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("method", "playthumbnail");
        params.addQueryStringParameter("userid", userId);
        params.addQueryStringParameter("tokenid", tokenId);
        params.addHeader("User-Agent", "Android");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("docid", docId);
            params.setBodyEntity(new StringEntity(jsonObject.toString(),
                    "utf-8"));
        } catch (UnsupportedEncodingException | JSONException e1) {
        }
        httpUtils.download(HttpRequest.HttpMethod.POST, url, localFilePath,
                params, false, false, new FileDownloadCallBack(this, callback, localFilePath, docId));
    }

    /**
     * Requests a preview URL, sending reqHost and useHttps in the body; PreviewUrlCallBack returns
     * the "url" field or an error message.
     */
    public void requestPreviewUrl(String docId, String reqHost, boolean useHttps, UrlCallback callback) {
        String url = String.format(baseUrlFormat, host, port, "file");
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("method", "previewoss");
        params.addQueryStringParameter("userid", userId);
        params.addQueryStringParameter("tokenid", tokenId);
        params.addHeader("User-Agent", "Android");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("docid", docId);
            jsonObject.put("reqhost", reqHost);
            jsonObject.put("usehttps", useHttps);
            params.setBodyEntity(new StringEntity(jsonObject.toString(),
                    "utf-8"));
        } catch (UnsupportedEncodingException | JSONException e1) {
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new PreviewUrlCallBack(this, callback));
    }

    // Asks the redirect service on the stored "eacp" port for the host's https port.
    void requestHostInfo(String docId, String version, final int sdStatus,
                         PlayCallback callback) {
        // The port comes from the "eacp" preference, "9999" when unset, not from the client's port
        // field, and the request has no body. docId, version and sdStatus only ride along to
        // HostInfoCallBack, which passes them back through onRedirect.
        String url = String.format(baseUrlFormat, host, PreferenceUtil.getString("eacp", "9999", context), "redirect");
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("method", "gethostinfo");
        params.addQueryStringParameter("userid", userId);
        params.addQueryStringParameter("tokenid", tokenId);
        params.addHeader("User-Agent", "Android");
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new HostInfoCallBack(this, callback,
                docId, version, sdStatus));
    }

    /**
     * Downloads the "play" reply into localFilePath. Unlike the other requests it sets no
     * User-Agent header, and it sends the client's own host as reqhost with the stored https
     * preference. DownloadCallBack passes on only success or failure.
     */
    public void requestPlay(String docId, final String localFilePath, VoidCallback callback) {
        String url = String.format(baseUrlFormat, host, port, "file");
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("method", "play");
        params.addQueryStringParameter("userid", userId);
        params.addQueryStringParameter("tokenid", tokenId);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("docid", docId);
            jsonObject.put("reqhost", host);
            jsonObject.put("usehttps", PreferenceUtil.getUseHttps(context));
            params.setBodyEntity(new StringEntity(jsonObject.toString(),
                    "utf-8"));
        } catch (UnsupportedEncodingException | JSONException e1) {
        }
        httpUtils.download(HttpRequest.HttpMethod.POST, url, localFilePath, params,
                false, false, new DownloadCallBack(this, callback));
    }
}
