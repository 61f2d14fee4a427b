/*
 * Builds and sends document requests (play info, thumbnails, preview links, playback downloads and
 * a host-info lookup) through one xUtils HttpUtils instance. Each public method formats the URL
 * from the shared template and puts method, userid and tokenid in the query string. It then posts
 * a small UTF-8 JSON body and hands the result to a per-request callback class, which reports back
 * through the listener interfaces declared here. getPlayInfo can lead to a second request: when
 * its callback sees status 2 it calls queryHostInfo, whose callback finishes the exchange with the
 * HTTPS port.
 */
package com.example.asacpubliclibrary.client;

import android.content.Context;

import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class DocumentClient {

    private HttpHandler<String> requestHandler;

    public interface PlayInfoListener {
        void onSuccess(boolean hasRight);

        void onSuccess(String docid, String result, int sdStatus, String httpsPort);

        void onFailure(Exception error, TimedInfo timedInfo);
    }

    public interface PreviewListener {

        void onSuccess(String url);

        void onFailure(Exception error, String errorMsg);

        void onFailure(Exception error, TimedInfo timedInfo);
    }

    public interface PlayListener {
        void onSuccess();

        void onFailure();
    }

    public interface ThumbnailListener {
        void onSuccess(String docId);

        void onFailure(String docId, Exception error, TimedInfo timedInfo);
    }

    private static String urlTemplate = "http://%s:%s/v1/%s";

    /**
     * Package-visible so the callback classes can pass it to LoginErrorParser.
     */
    Context context;
    private String userId;
    private String tokenId;
    private String host;
    private String port;
    private HttpUtils httpUtils;

    public DocumentClient(final Context context, String userId, String tokenId, String addr, String port) {
        this.context = context;
        this.userId = userId;
        this.tokenId = tokenId;
        this.host = addr;
        this.port = port;
        // 15 * 1000 gives a 15000 ms timeout, and up to 15 requests run at once in the request
        // thread pool.
        httpUtils = new HttpUtils(15 * 1000);
        httpUtils.configRequestThreadPoolSize(15);

        // The preference defaults to true when unset, so a client built with no stored value uses
        // https.
        boolean supportOldVer = AppPreferences.getBoolean("https_support_old_ver", true, context);
        if (supportOldVer) {
            urlTemplate = "https://%s:%s/v1/%s";
        } else {
            urlTemplate = "http://%s:%s/v1/%s";
        }

        SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
        httpUtils.configSSLSocketFactory(socketFactory);
    }

    public void getPlayInfo(String docId, String docRev, final String definition, final PlayInfoListener checkListener) {
        String url = String.format(urlTemplate, host, port, "file");
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("method", "playinfo");
        params.addQueryStringParameter("userid", userId);
        params.addQueryStringParameter("tokenid", tokenId);
        params.addHeader("User-Agent", "Android");
        try {
            JSONObject object = new JSONObject();
            object.put("docid", docId);
            object.put("rev", docRev);
            // Only the value "sd" is sent. Any other definition, including null, leaves the field
            // out of the body.
            if ("sd".equals(definition)) {
                object.put("definition", definition);
            }
            params.setBodyEntity(new StringEntity(object.toString(), "utf-8"));
        } catch (UnsupportedEncodingException | JSONException e) {
        }

        // Only this request's handle is kept in requestHandler. The callback decides from the
        // returned status whether a host-info lookup follows.
        requestHandler = httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new PlayInfoCallback(this, checkListener, definition));

    }

    /**
     * Downloads a thumbnail of the given pixel size straight into localPath. The callback reports
     * only docId, so the caller reads the image from the path it supplied.
     */
    public void getThumbnail(final String docId, int rev, String localPath, int width, int height, final ThumbnailListener listener) {
        String url = String.format(urlTemplate, host, port, "file");
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("method", "thumbnail");
        params.addQueryStringParameter("userid", userId);
        params.addQueryStringParameter("tokenid", tokenId);
        params.addHeader("User-Agent", "Android");
        try {
            JSONObject object = new JSONObject();
            object.put("docid", docId);
            object.put("height", height);
            object.put("width", width);
            // Quality is fixed at 75 for every thumbnail request.
            object.put("quality", 75);
            params.setBodyEntity(new StringEntity(object.toString(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
        } catch (JSONException e) {
        }
        // Resume and auto-rename are both turned off, so the download is written to localPath as
        // given.
        httpUtils.download(HttpRequest.HttpMethod.POST, url, localPath, params, false, false, new ThumbnailDownloadCallback(this, listener, docId));
    }

    /**
     * Unlike getThumbnail, this sends only the docid. Its callback checks the written file and
     * treats an empty file as a failure.
     */
    public void getPlayThumbnail(String docId, String localPath, final ThumbnailListener listener) {
        String url = String.format(urlTemplate, host, port, "file");
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("method", "playthumbnail");
        params.addQueryStringParameter("userid", userId);
        params.addQueryStringParameter("tokenid", tokenId);
        params.addHeader("User-Agent", "Android");
        try {
            JSONObject object = new JSONObject();
            object.put("docid", docId);
            params.setBodyEntity(new StringEntity(object.toString(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
        } catch (JSONException e) {
        }
        httpUtils.download(HttpRequest.HttpMethod.POST, url, localPath, params, false, false, new PlayThumbnailCallback(this, listener, localPath, docId));
    }

    /**
     * reqHost and isHttps travel in the body as reqhost and usehttps. The callback extracts the
     * "url" field, or an "errorMessage" when that is missing.
     */
    public void getPreviewUrl(final String docId, final String reqHost, boolean isHttps, final PreviewListener listener) {
        String url = String.format(urlTemplate, host, port, "file");
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("method", "previewoss");
        params.addQueryStringParameter("userid", userId);
        params.addQueryStringParameter("tokenid", tokenId);
        params.addHeader("User-Agent", "Android");
        try {
            JSONObject object = new JSONObject();
            object.put("docid", docId);
            object.put("reqhost", reqHost);
            object.put("usehttps", isHttps);
            params.setBodyEntity(new StringEntity(object.toString(), "utf-8"));
        } catch (UnsupportedEncodingException | JSONException e) {
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new PreviewUrlCallback(this, listener));
    }

    // 向 redirect 服务查询主机信息（HTTPS 端口）
    void queryHostInfo(final String respStr, final String docId, final int sdStatus, final PlayInfoListener listener) {
        // Targets the redirect service on the same host, but on the port stored under the "eacp"
        // preference instead of the client's port. The string "9999" is used when nothing is
        // stored.
        String eacp = AppPreferences.getString("eacp", "9999", context);
        String url = String.format(urlTemplate, host, eacp, "redirect");
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("method", "gethostinfo");
        params.addQueryStringParameter("userid", userId);
        params.addQueryStringParameter("tokenid", tokenId);
        params.addHeader("User-Agent", "Android");
        // No JSON body is sent. The callback is given respStr, docId and sdStatus so it can
        // forward them to the listener together with the port.
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new HostInfoCallback(this, listener, respStr, docId, sdStatus));
    }

    /**
     * Downloads the playable file into localPath, and PlayListener learns only success or failure.
     * Unlike the other requests, no User-Agent header is added here.
     */
    public void play(String docId, String localPath, final PlayListener listener) {
        String url = String.format(urlTemplate, host, port, "file");
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("method", "play");
        params.addQueryStringParameter("userid", userId);
        params.addQueryStringParameter("tokenid", tokenId);

        try {
            JSONObject object = new JSONObject();
            object.put("docid", docId);
            // reqhost is this client's own host, and usehttps comes from the app's stored https
            // setting, not from a parameter.
            object.put("reqhost", host);
            object.put("usehttps", AppPreferences.getHttps(context));
            params.setBodyEntity(new StringEntity(object.toString(), "utf-8"));
        } catch (UnsupportedEncodingException | JSONException e) {
        }

        httpUtils.download(HttpRequest.HttpMethod.POST, url, localPath, params, false, false, new
                PlayCallback(this, listener));
    }
}
