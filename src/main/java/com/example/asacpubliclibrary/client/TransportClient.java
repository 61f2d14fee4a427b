/*
 * Moves file contents between the device and the document server in two steps: a JSON request to
 * the server's "file" endpoint returns an authrequest array, and that array names the storage URL
 * and headers for the real GET or PUT. Downloads end in downloadWithHeaders; single uploads run
 * beginUpload, then putUploadStream, then sendUploadNotice; multipart uploads run initMultiUpload,
 * then uploadPart, then uploadWithHeaders, with completeUpload and authorizedUpload finishing
 * through sendUploadNoticeToCallback. Results go to one of three callback slots: downloadCallback,
 * the per-instance uploadCallback, or the static sharedUploadCallback used by the single-upload
 * path. Handler fields keep the latest request of each kind so that a newer request or the cancel
 * methods can stop it.
 */
package com.example.asacpubliclibrary.client;

import android.content.Context;

import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.ssl.error.LoginErrorParser;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.example.asacpubliclibrary.utils.FileUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.entity.InputStreamUploadEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransportClient {
    public boolean debugFlag = false;
    private HttpUtils httpUtils;
    private String host;
    private String port;
    private String userId;
    private String appKey;
    private String tokenId;
    /**
     * This is the latest metadata request from startDownload or fetchUrl; cancelDownloads stops
     * it.
     */
    private HttpHandler<String> downloadHandler;
    /**
     * This is the storage GET started by downloadWithHeaders, and a new call cancels an unfinished
     * one before it starts its own.
     */
    private HttpHandler<File> fileDownloadHandler;
    /**
     * This is the part PUT or the authorized request, replaced by uploadWithHeaders and
     * authorizedUpload after an unfinished one is cancelled.
     */
    private HttpHandler<String> uploadHandler;
    /**
     * This holds the latest osinitmultiupload or osuploadpart request and is overwritten without
     * cancelling; cancelUploads stops whichever is current.
     */
    private HttpHandler<String> multiUploadHandler;

    /**
     * Static, so it is shared by every TransportClient: a beginUpload on any instance cancels
     * another instance's unfinished begin request, and cancelPendingUploads on any instance
     * reaches it.
     */
    private static HttpHandler<String> beginUploadHandler;
    /**
     * Static like beginUploadHandler, so a putUploadStream on one instance cancels another
     * instance's unfinished PUT.
     */
    private static HttpHandler<String> putUploadHandler;

    /**
     * Read when each multipart reply arrives, so clearing it through removeUploadCallback makes
     * later replies stop silently.
     */
    UploadCallback uploadCallback;

    /**
     * Static and set by beginUpload, so a second beginUpload anywhere replaces it for every
     * pending single upload, and any instance's removeBackupCallback clears it for all.
     */
    static UploadCallback sharedUploadCallback;

    /**
     * Set by startDownload or addDownloadCallback; fetchUrl and downloadWithHeaders report to
     * whatever it holds when their replies arrive.
     */
    DownloadCallback downloadCallback;
    Context context;
    private static String urlFormat = "http://%s:%s/v1/%s";
    public static boolean enabled;
    public int partCount = 0;
    public int pendingCount = 0;

    public TransportClient(Context context, String userId, String token, String host, String appKey, String port) {
        this.context = context;
        this.tokenId = token;
        this.userId = userId;
        this.host = host;
        this.appKey = appKey;
        this.port = port;
        // Connection and socket timeouts are both 15 seconds, and at most 15 requests run in
        // parallel.
        httpUtils = new HttpUtils(15 * 1000);
        httpUtils.configTimeout(15 * 1000);
        httpUtils.configSoTimeout(15 * 1000);
        httpUtils.configRequestThreadPoolSize(15);

        // An unset preference counts as true and selects https.
        boolean isOldVer = AppPreferences.getBoolean("https_support_old_ver", true, context);
        if (isOldVer) {
            urlFormat = "https://%s:%s/v1/%s";
        } else {
            urlFormat = "http://%s:%s/v1/%s";
        }
        // verify the server certificate and host name with the platform defaults
        httpUtils.configSSLSocketFactory(SSLSocketFactory.getSocketFactory());

    }

    /**
     * Asks the server, with osdownload, where to fetch revision rev of docId, sending JSON with
     * docid, reqhost (this client's host) and rev. If the body cannot be built, the callback gets
     * a TimedInfo parsed from an empty response and nothing is sent.
     */
    public void startDownload(String docId, String rev, final String savePath, String url, DownloadCallback callback) {
        // Kept on the instance, so a later startDownload or addDownloadCallback redirects this
        // download's reports as well.
        this.downloadCallback = callback;
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("method", "osdownload");
        params.addQueryStringParameter("userid", userId);
        params.addQueryStringParameter("tokenid", tokenId);
        params.addHeader("User-Agent", "Android");

        String requestBody = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("docid", docId);
            jsonObject.put("reqhost", host);
            jsonObject.put("rev", rev);
            requestBody = jsonObject.toString();
            StringEntity postingString =  new StringEntity(requestBody, "utf-8");
            params.setBodyEntity(postingString);
        } catch (JSONException e) {
            if (downloadCallback != null) {
                TimedInfo timedInfo = LoginErrorParser.getInstance().parseError("", e, context);
                downloadCallback.onError(e,timedInfo);
            }
            return;
        } catch (UnsupportedEncodingException e) {
            if (downloadCallback != null) {
                TimedInfo timedInfo = LoginErrorParser.getInstance().parseError("", e, context);
                downloadCallback.onError(e,timedInfo);
            }
            return;
        }
        String requestUrl = String.format(urlFormat, host, port, "file");
        downloadHandler = httpUtils.send(HttpRequest.HttpMethod.POST, requestUrl, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                // The reply names the storage request and the watermark need; url holds the
                // watermark type the caller expects ("0" none, "2" watermarked).
                new WatermarkDownloadCallBack(TransportClient.this, url, savePath).onSuccess(stringResponseInfo);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (downloadCallback != null) {
                    TimedInfo timedInfo = LoginErrorParser.getInstance().parseError(s, e, context);
                    downloadCallback.onError(e,timedInfo);
                }
            }
        });
    }

    /**
     * Posts to a ready URL and expects a JSON reply whose authrequest value, read as text and
     * parsed again, is an array; its items are turned into strings and passed to
     * downloadWithHeaders. A malformed reply reaches downloadCallback along with the raw response
     * text.
     */
    public void fetchUrl(String url, String savePath) {
        downloadHandler = httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                String response = stringResponseInfo.result;
                try {
                    JSONObject json = new JSONObject(response);
                    JSONArray request = new JSONArray(json.getString("authrequest"));
                    ArrayList<String> headers = new ArrayList<String>();
                    // Every item is kept as text, including item 0, which downloadWithHeaders does
                    // not read.
                    for (int i = 0; i < request.length(); i++) {
                        headers.add(request.get(i).toString());
                    }
                    downloadWithHeaders(headers, savePath);
                } catch (JSONException e) {
                    if (downloadCallback != null) {
                        TimedInfo timedInfo = LoginErrorParser.getInstance().parseError(response, e, context);
                        downloadCallback.onError(e,timedInfo);
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (downloadCallback != null) {
                    TimedInfo timedInfo = LoginErrorParser.getInstance().parseError(s, e, context);
                    downloadCallback.onError(e,timedInfo);
                }
            }
        });
    }

    /**
     * Starts the storage GET that writes the file to savePath, with the URL and headers taken from
     * the authorization list. Progress, completion and errors go to downloadCallback.
     */
    void downloadWithHeaders(ArrayList<String> headers, String savePath) {
        RequestParams params = new RequestParams();
        // element 1 is the URL, the following elements are "name: value" headers
        String urlPath = headers.get(1);
        for (int i = 2; i < headers.size(); i++) {
            String entry = headers.get(i);
            // An entry without a colon gives -1 here, and substring(0, -1) then throws
            // StringIndexOutOfBoundsException.
            int index = entry.indexOf(":");
            String name = entry.substring(0, index);
            String value = entry.substring(index + 1);
            name = name.trim();
            value = value.trim();
            params.addHeader(name, value);
        }
        // A request that finished or was already cancelled is left alone, and any other state is
        // cancelled before the new download replaces it.
        if (fileDownloadHandler != null) {
            if (fileDownloadHandler.getState() != HttpHandler.State.SUCCESS
                    && fileDownloadHandler.getState() != HttpHandler.State.CANCELLED) {
                fileDownloadHandler.cancel();
            }
        }
        fileDownloadHandler = httpUtils.download(HttpRequest.HttpMethod.GET, urlPath, savePath, params, true, false, new RequestCallBack<File>() {

                                                     @Override
                                                     public void onLoading(long total, long current, boolean isUploading) {
                                                         // The figure is the byte count received so far
                                                         // rather than a rate: 3072 gives "3kB/s" through
                                                         // integer division, and 800 gives "800B/s".
                                                         String speed = "";
                                                         if (current >= 1024) {
                                                             speed = current / 1024 + "kB/s";
                                                         } else {
                                                             speed = current + "B/s";
                                                         }
                                                         if (downloadCallback != null) {
                                                             downloadCallback.onProgress(total, current, speed);
                                                         }
                                                     }

                                                     @Override
                                                     public void onSuccess(ResponseInfo<File> fileResponseInfo) {
                                                         if (downloadCallback != null) {
                                                             downloadCallback.onFinish();
                                                         }
                                                     }

                                                     @Override
                                                     public void onFailure(HttpException e, String s) {
                                                         if (downloadCallback != null) {
                                                             TimedInfo timedInfo = LoginErrorParser.getInstance().parseError(s, e, context);
                                                             downloadCallback.onError(e,timedInfo);
                                                         }
                                                     }
                                                 }

        );
    }

    /**
     * Starts a single-part upload with osbeginupload, sending docid, name, length, client_mtime,
     * ondup and reqhost. c must not be null, because onProgress is called on it before any check,
     * and it also becomes the static sharedUploadCallback.
     */
    public void beginUpload(String docId, final File uploadFile, int ondup, UploadCallback c) {
        sharedUploadCallback = c;
        c.onProgress(0L, uploadFile.length(), "0kB/s");
        String requestUrl = String.format(urlFormat, host, port, "file");

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("method", "osbeginupload");
        params.addQueryStringParameter("userid", userId);
        params.addQueryStringParameter("tokenid", tokenId);
        params.addHeader("User-Agent", "Android");

        String requestBody = null;
        final long fileSize = uploadFile.length();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("docid", docId);
            jsonObject.put("name", uploadFile.getName());
            jsonObject.put("length", fileSize);
            // lastModified is in milliseconds, and multiplying by 1000 sends microseconds, so 1500
            // becomes 1500000.
            jsonObject.put("client_mtime", uploadFile.lastModified() * 1000L);
            jsonObject.put("ondup", ondup);
            jsonObject.put("reqhost", host);
            requestBody = jsonObject.toString();
            StringEntity  postingString =  new StringEntity(requestBody, "utf-8");
            params.setBodyEntity(postingString);
        } catch (UnsupportedEncodingException e) {
            if (sharedUploadCallback != null) {
                sharedUploadCallback.onError(e,null);
            }
            return;
        } catch (JSONException e) {
            if (sharedUploadCallback != null) {
                sharedUploadCallback.onError(e,null);
            }
            return;
        }
        // Only a begin request that has not succeeded or been cancelled is stopped; since the
        // field is static, this can be another instance's request.
        if (beginUploadHandler != null) {
            if (beginUploadHandler.getState() != HttpHandler.State.SUCCESS
                    && beginUploadHandler.getState() != HttpHandler.State.CANCELLED) {
                beginUploadHandler.cancel();
            }
        }
        if (sharedUploadCallback != null) {
            // The reply handlers call the captured c, but they check the static field, so
            // removeBackupCallback on any instance silences them.
            beginUploadHandler = httpUtils.send(HttpRequest.HttpMethod.POST, requestUrl, params, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> tokenResponseInfo) {
                    String response = tokenResponseInfo.result;
                    try {
                        // Only a JSON object (docid, rev, name and the authrequest array) is
                        // treated as the authorization. Anything else goes to c as a plain message.
                        if (response.startsWith("{") && response.endsWith("}")) {
                            JSONObject reply = new JSONObject(response);
                            // As FileAuthCallback: the server's name is reported when it differs.
                            c.onUploadPrepared(reply.getString("name").equals(uploadFile.getName()) ? null : reply.getString("name"));
                            // The fifth argument, which putUploadStream names clientMtime,
                            // receives the server's name, and through sendUploadNotice it ends up
                            // as the last argument of onUploadFinished.
                            putUploadStream(reply.getJSONArray("authrequest"), uploadFile, reply.getString("docid"), reply.getString("rev"), reply.getString("name"));
                        } else {
                            if (sharedUploadCallback != null) {
                                c.onUploadPrepared(response);
                            }
                            return;
                        }
                    } catch (JSONException e) {
                        // Both a malformed reply and an unreadable local file reach c.onError with
                        // a null TimedInfo.
                        e.printStackTrace();
                        if (sharedUploadCallback != null) {
                            c.onError(e,null);
                        }
                    } catch (FileNotFoundException e) {
                        if (sharedUploadCallback != null) {
                            c.onError(e,null);
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    if (sharedUploadCallback != null) {
                        TimedInfo timedInfo = LoginErrorParser.getInstance().parseError(s, e, context);
                        c.onError(e,timedInfo);
                        return;
                    }
                }

            });
        }
    }

    /**
     * PUTs the whole file to the storage URL that the begin reply authorized, and calls
     * sendUploadNotice when the PUT succeeds. FileNotFoundException from opening the file
     * propagates to the caller, which in beginUpload reports it through c.
     */
    public void putUploadStream(JSONArray request, File uploadFile, String docId, String rev, String
            clientMtime) throws FileNotFoundException {
        RequestParams params = new RequestParams();
        String urlPath;
        FileInputStream fileStream;
        try {
            // Item 1 is the URL; item 0 is not read here. Items 2 onward are "name: value"
            // headers, split at the first colon as in downloadWithHeaders.
            urlPath = (String) request.get(1);
            for (int i = 2; i < request.length(); i++) {
                String entry = (String) request.get(i);
                int index = entry.indexOf(":");
                String name = entry.substring(0, index);
                String value = entry.substring(index + 1);
                name = name.trim();
                value = value.trim();
                params.addHeader(name, value);
            }
            fileStream = new FileInputStream(uploadFile);
            // The declared length is the file size, so the body is streamed rather than loaded
            // into memory.
            params.setBodyEntity(new InputStreamUploadEntity(fileStream, uploadFile.length()));
        } catch (JSONException e) {
            if (sharedUploadCallback != null) {
                sharedUploadCallback.onError(e,null);
            }
            return;
        }

        if (putUploadHandler != null) {
            if (putUploadHandler.getState() != HttpHandler.State.SUCCESS
                    && putUploadHandler.getState() != HttpHandler.State.CANCELLED) {
                putUploadHandler.cancel();

            }
        }
        if (sharedUploadCallback != null) {
            putUploadHandler = httpUtils.send(HttpRequest.HttpMethod.PUT, urlPath, params, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> putUploadResponseInfo) {
                    if (sharedUploadCallback != null) {
                        sendUploadNotice(docId, rev, clientMtime);
                    }

                }

                @Override
                public void onFailure(HttpException e, String s) {
                    if (sharedUploadCallback != null) {
                        TimedInfo timedInfo = LoginErrorParser.getInstance().parseError(s, e, context);
                        sharedUploadCallback.onError(e,timedInfo);
                        return;
                    }
                }
            });
        } else {
            try {
                fileStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Tells the server with osendupload that the single upload of docId at revision rev is
     * complete. It reports to sharedUploadCallback, passing docId, rev, the reply's modified value
     * and mtime, in that order.
     */
    public void sendUploadNotice(String docId, final String rev, final String mtime) {
        String requestUrl = String.format(urlFormat, host, port, "file");
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("method", "osendupload");
        params.addQueryStringParameter("userid", userId);
        params.addQueryStringParameter("tokenid", tokenId);
        params.addHeader("User-Agent", "Android");

        String requestBody = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("docid", docId);
            jsonObject.put("rev",rev);
            requestBody = jsonObject.toString();
            StringEntity   postingString =  new StringEntity(requestBody, "utf-8");
            params.setBodyEntity(postingString);
        } catch (UnsupportedEncodingException e) {
            if (sharedUploadCallback != null) {
                sharedUploadCallback.onError(e,null);
            }
            return;
        } catch (JSONException e) {
            if (sharedUploadCallback != null) {
                sharedUploadCallback.onError(e,null);
            }
            return;
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, requestUrl, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> sendUploadNoticeResponseInfo) {
                String response = sendUploadNoticeResponseInfo.result;
                try {
                    // the reply has to be valid JSON; it gives the file's modified time
                    JSONObject reply = new JSONObject(response);
                    if (sharedUploadCallback != null) {
                        // optLong gives 0 when the reply has no "modified" field.
                        sharedUploadCallback.onUploadFinished(docId, rev, reply.optLong("modified"), mtime);
                    }
                } catch (JSONException e) {
                    if (sharedUploadCallback != null) {
                        sharedUploadCallback.onError(e,null);
                    }
                    return;
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (sharedUploadCallback != null) {
                    TimedInfo timedInfo = LoginErrorParser.getInstance().parseError(s, e, context);
                    sharedUploadCallback.onError(e,timedInfo);
                    return;
                }
            }
        });
    }

    /**
     * Sends the same osendupload request as sendUploadNotice, but reports to the per-instance
     * uploadCallback, which the multipart path uses. authorizedUpload passes its fileName here as
     * mtime.
     */
    public void sendUploadNoticeToCallback(String docId, final String rev, final String mtime) {
        String requestUrl = String.format(urlFormat, host, port, "file");
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("method", "osendupload");

        params.addQueryStringParameter("userid", userId);
        params.addQueryStringParameter("tokenid", tokenId);

        params.addHeader("User-Agent", "Android");

        String requestBody = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("docid", docId);
            jsonObject.put("rev",rev);
            requestBody = jsonObject.toString();
            StringEntity  postingString =  new StringEntity(requestBody, "utf-8");
            params.setBodyEntity(postingString);
        } catch (UnsupportedEncodingException e) {
            if (uploadCallback != null) {
                uploadCallback.onError(e ,null);
            }
            return;
        } catch (JSONException e) {
            if (uploadCallback != null) {
                uploadCallback.onError(e ,null);
            }
            return;
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, requestUrl, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> sendUploadNoticeResponseInfo) {
                String response = sendUploadNoticeResponseInfo.result;
                try {
                    // the reply has to be valid JSON; it gives the file's modified time
                    JSONObject reply = new JSONObject(response);
                    if (uploadCallback != null) {
                        uploadCallback.onUploadFinished(docId, rev, reply.optLong("modified"), mtime);
                    }
                } catch (JSONException e) {
                    if (uploadCallback != null) {
                        uploadCallback.onError(e, null);
                    }
                    return;
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (uploadCallback != null) {
                    TimedInfo timedInfo = LoginErrorParser.getInstance().parseError(s, e, context);
                    uploadCallback.onError(e,timedInfo);
                    return;
                }
            }
        });
    }

    /**
     * Asks the server with osoption for its upload settings and hands fileUploadOptions.partSize
     * to the callback. A missing or non-integer value and a failed request both end in
     * onPartMinSizeFailed, which carries no error detail.
     */
    public void queryOptions(final PartCallback callback) {

        String requestUrl = String.format(urlFormat, host, port, "file");
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("method", "osoption");
        params.addQueryStringParameter("userid", userId);
        params.addQueryStringParameter("tokenid", tokenId);

        params.addHeader("User-Agent", "Android");

        httpUtils.send(HttpRequest.HttpMethod.POST, requestUrl, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                String result = response.result;
                try {
                    JSONObject jResult = new JSONObject(result);
                    JSONObject object = jResult.getJSONObject("fileUploadOptions");

                    int partSize = object.getInt("partSize");

                    if (callback != null)
                        callback.onPartMinSizeReceived(partSize);
                } catch (JSONException e) {
                    if (callback != null) {

                        callback.onPartMinSizeFailed();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (callback != null) {
                    callback.onPartMinSizeFailed();
                    return;
                }
            }
        });
    }

    /**
     * Creates a multipart upload with osinitmultiupload; the JSON carries docid, length, name,
     * client_mtime in microseconds and ondup, but no reqhost. If name is null, the local file name
     * is used both in the request and when comparing it with the reply.
     */
    public void initMultiUpload(final String docId, final String name,
                                final File stream, final int ondup, final int partSize, final int partIndex) {
        String requestUrl = String.format(urlFormat, host, port, "file");
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("method", "osinitmultiupload");
        params.addQueryStringParameter("userid", userId);
        params.addQueryStringParameter("tokenid", tokenId);
        params.addHeader("User-Agent", "Android");

        String requestBody = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("docid", docId);
            jsonObject.put("length",stream.length());
            jsonObject.put("name",name == null ? stream.getName() : name);
            jsonObject.put("client_mtime", stream.lastModified() * 1000L);
            jsonObject.put("ondup", ondup);
            requestBody = jsonObject.toString();
            StringEntity  postingString =  new StringEntity(requestBody, "utf-8");
            params.setBodyEntity(postingString);
        } catch (UnsupportedEncodingException e) {
            if (uploadCallback != null) {
                uploadCallback.onError(e,null);
            }
            return;
        } catch (JSONException e) {
            if (uploadCallback != null) {
                uploadCallback.onError(e,null);
            }
            return;
        }
        multiUploadHandler = httpUtils.send(HttpRequest.HttpMethod.POST, requestUrl, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                // If the callback was removed, the reply is dropped and no part upload starts.
                if (uploadCallback == null) {
                    return;
                }
                String result = response.result;
                JSONObject jResult = null;

                try {

                    jResult = new JSONObject(result);

                    String uploadId = jResult.getString("uploadid");
                    // As UploadCallBack: the created upload is reported (with the server's name
                    // when it differs), then the docid and rev from the reply, not the arguments,
                    // are carried into the part upload, together with the server's uploadid.
                    ((ExtendedUploadCallback) uploadCallback).onUploadCreated(uploadId, jResult.getString("docid"), jResult.getString("name").equals(name == null ? stream.getName() : name) ? null : jResult.getString("name"), jResult.getString("rev"));
                    uploadPart(jResult.getString("docid"), stream, jResult.getString("rev"), name, uploadId, partSize, partIndex);

                } catch (JSONException e) {
                    if (uploadCallback != null) {
                        uploadCallback.onError(e,null);
                    }
                    return;
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (uploadCallback == null) {
                    return;
                }
                TimedInfo timedInfo = LoginErrorParser.getInstance().parseError(s, e, context);
                uploadCallback.onError(e,timedInfo);
                return;
            }
        });

    }

    /**
     * Requests the storage authorization for one part with osuploadpart, sending docid, rev,
     * uploadid, the part number and reqhost, and passes the matching authorization array to
     * uploadWithHeaders. Failures reach ExtendedUploadCallback.onChunkError tagged with partIndex.
     */
    public void uploadPart(final String docId, final File stream, String rev, final String name,
                           final String uploadId, final int partSize, final int partIndex) {

        String requestUrl = String.format(urlFormat, host, port, "file");
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("method", "osuploadpart");
        params.addQueryStringParameter("userid", userId);
        params.addQueryStringParameter("tokenid", tokenId);
        params.addHeader("User-Agent", "Android");

        String requestBody = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("docid", docId);
            jsonObject.put("rev", rev);
            jsonObject.put("uploadid", uploadId);
            // The part number is sent as a string, so partIndex 3 becomes "3", and the reply is
            // looked up under that same key.
            jsonObject.put("parts", "" + partIndex);
            jsonObject.put("reqhost", host);
            requestBody = jsonObject.toString();
            StringEntity postingString =  new StringEntity(requestBody, "utf-8");
            params.setBodyEntity(postingString);
        } catch (UnsupportedEncodingException e) {
            if (uploadCallback != null) {
                uploadCallback.onError(e,null );
            }
            return;
        } catch (JSONException e) {
            if (uploadCallback != null) {
                uploadCallback.onError(e,null );
            }
            return;
        }
        multiUploadHandler = httpUtils.send(HttpRequest.HttpMethod.POST, requestUrl, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                if (uploadCallback == null) {
                    return;
                }
                String result = response.result;
                try {

                    // The reply holds one authorization array per part under "authrequests".
                    JSONArray request = new JSONObject(result).getJSONObject("authrequests").getJSONArray("" + partIndex);
                    // name lands in the fileName parameter.
                    uploadWithHeaders(request, stream, docId, rev, name, uploadId, partSize, partIndex);

                } catch (JSONException e) {
                    if (uploadCallback != null) {
                        ((ExtendedUploadCallback) uploadCallback).onChunkError(partIndex, e, null);
                    }
                    return;
                } catch (IOException e) {
                    if (uploadCallback != null) {
                        ((ExtendedUploadCallback) uploadCallback).onChunkError(partIndex, e, null);
                    }
                    return;
                } catch (IllegalArgumentException e) {
                    if (uploadCallback != null) {
                        ((ExtendedUploadCallback) uploadCallback).onChunkError(partIndex, e, null);
                    }
                    return;
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (uploadCallback == null) {
                    return;
                }
                TimedInfo timedInfo = LoginErrorParser.getInstance().parseError(s, e, context);
                ((ExtendedUploadCallback) uploadCallback).onChunkError(partIndex, e, timedInfo);
            }
        });

    }

    /**
     * partInfo is sent as a nested object. The multipart reply goes to authorizedUpload, and
     * failures use the base a(Exception, TimedInfo).
     */
    public void completeUpload(final String docId, final String rev, final String name, String uploadId, JSONObject partInfo) {

        // The body carries docid, rev, uploadid, partinfo and reqhost.
        String requestUrl = String.format(urlFormat, host, port, "file");
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("method", "oscompleteupload");
        params.addQueryStringParameter("userid", userId);
        params.addQueryStringParameter("tokenid", tokenId);
        params.addHeader("User-Agent", "Android");

        String requestBody = null;
        try {
            JSONObject json = new JSONObject();
            json.put("docid", docId);
            json.put("rev", rev);
            json.put("uploadid", uploadId);
            json.put("partinfo", partInfo);
            json.put("reqhost", host);
            requestBody = json.toString();
            StringEntity  postingString =  new StringEntity(requestBody, "utf-8");
            params.setBodyEntity(postingString);
        } catch (UnsupportedEncodingException | JSONException e) {
            // the request is sent anyway, possibly without a body
        }

        httpUtils.send(HttpRequest.HttpMethod.POST, requestUrl, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                // The reply is handed on only while a callback is registered; otherwise the upload
                // stops here.
                if (uploadCallback == null) {
                    return;
                }

                // The multipart reply carries the request that completes the parts.
                new MultipartCallBack(TransportClient.this, docId, rev, name).onSuccess(response);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (uploadCallback == null) {
                    return;
                }
                TimedInfo timedInfo = LoginErrorParser.getInstance().parseError(s, e, context);
                uploadCallback.onError(e, timedInfo);
                return;
            }
        });

    }

    /**
     * PUTs one part of the file to the authorized storage URL. uploadFile must not be null,
     * because its length is read even when the name check is skipped.
     */
    public void uploadWithHeaders(JSONArray request, File uploadFile, final String docId, final String rev, final String fileName, final String uploadId, int partSize, int partIndex) throws IOException {
        // Any of / : ? * " < > | in the name rejects it, so "a:b.txt" throws
        // IllegalArgumentException, which uploadPart reports through onChunkError.
        if (uploadFile != null && uploadFile.exists() && uploadFile.getName().matches(".*[/:?\\*\"<>|].*")) {
            throw new IllegalArgumentException("illeaglFilename");
        }
        int uploadSize;
        // An empty file is sent whole with length 0; any other file is sent as the chunk that
        // FileUtils computes for partSize and partIndex.
        if (uploadFile.length() == 0) {
            uploadSize = 0;
        } else {
            uploadSize = FileUtils.getChunkSize(uploadFile, partSize, partIndex);
        }

        RequestParams params = new RequestParams();
        // element 1 is the URL, the following elements are "name: value" headers
        String urlPath;
        try {
            // Item 1 is the URL and items 2 onward are headers, split at the first colon.
            urlPath = (String) request.get(1);
            for (int i = 2; i < request.length(); i++) {
                String entry = (String) request.get(i);
                int index = entry.indexOf(":");
                String name = entry.substring(0, index);
                String value = entry.substring(index + 1);
                name = name.trim();
                value = value.trim();
                params.addHeader(name, value);
            }
            if (uploadFile.length() == 0)
                params.setBodyEntity(new InputStreamUploadEntity(new FileInputStream(uploadFile), uploadFile.length()));
            else
                params.setBodyEntity(new InputStreamUploadEntity(FileUtils.openChunkStream(uploadFile, partSize, partIndex), uploadSize));
        } catch (JSONException e) {
            if (uploadCallback != null) {
                ((ExtendedUploadCallback) uploadCallback).onChunkError(partIndex, e,null );
            }
            return;
        }

        // If an earlier upload is still running, it is cancelled before this part is sent.
        if (uploadHandler != null) {
            if (uploadHandler.getState() != HttpHandler.State.SUCCESS
                    && uploadHandler.getState() != HttpHandler.State.CANCELLED) {
                uploadHandler.cancel();
            }
        }

        // PartUploadCallBack reports progress over the whole file, and on success uploads the
        // next part or reports the last one with its ETag.
        uploadHandler = httpUtils.send(HttpRequest.HttpMethod.PUT, urlPath, params,
                new PartUploadCallBack(this, uploadFile, partSize, partIndex, docId, rev, fileName, uploadId, uploadSize));
    }

    /**
     * Sends the request that finishes a multipart upload. It takes the body and the authorization
     * from a multipart reply divided by boundary, and on success calls sendUploadNoticeToCallback
     * with fileName as the mtime.
     */
    void authorizedUpload(final String docId, final String rev, final String fileName, final String response, final String boundary) {
        RequestParams params = new RequestParams();
        String type = null;
        String url = null;
        String[] subParts;
        String entry = null;
        try {
            // For example, with boundary "xyz" the reply "--xyz A --xyz B --xyz--" splits into "",
            // " A ", " B " and "--": four pieces, so A becomes the body and B the JSON. With three
            // or fewer pieces, both stay null.
            subParts = response.split("--" + boundary);
            String body;
            String json;
            if (subParts.length > 3) {
                body = subParts[1].trim();
                json = subParts[2].trim();
            } else {
                json = null;
                body = null;
            }
            params.setBodyEntity(new StringEntity(body));
            JSONObject jobj = new JSONObject(json);
            json = jobj.getString("authrequest");
            // element 0 is the method, element 1 the URL, the rest are "name: value" headers
            JSONArray request = new JSONArray(json);
            // Item 0 is the method name, which toHttpMethod turns into the request method.
            entry = (String) request.get(0);
            type = entry;
            entry = (String) request.get(1);
            url = entry;
            for (int i = 2; i < request.length(); i++) {
                entry = (String) request.get(i);
                int index = entry.indexOf(":");
                String name = entry.substring(0, index);
                String value = entry.substring(index + 1);
                name = name.trim();
                value = value.trim();
                params.addHeader(name, value);
            }
        } catch (JSONException e) {
            // The return sits inside the null check, but with no callback the send below is
            // skipped by the same check, so nothing is sent either way.
            if (uploadCallback != null) {
                uploadCallback.onError(e,null );
                return;
            }
        } catch (UnsupportedEncodingException e) {
            if (uploadCallback != null) {
                uploadCallback.onError(e,null );
            }
            return;
        }

        if (uploadHandler != null) {
            if (uploadHandler.getState() != HttpHandler.State.SUCCESS
                    && uploadHandler.getState() != HttpHandler.State.CANCELLED) {
                uploadHandler.cancel();
            }
        }
        if (uploadCallback != null) {
            HttpRequest.HttpMethod httpMethod = toHttpMethod(type);
            uploadHandler = httpUtils.send(httpMethod, url, params, new RequestCallBack<String>() {

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    if (uploadCallback == null) {
                        return;
                    }
                    String speed = "";
                    // The value is the cumulative byte count with a "bps" suffix, so 2048 gives
                    // "2048bps"; the order here is current and then total, as in UploadCallback.
                    speed = current + "bps";
                    uploadCallback.onProgress(current, total, speed);
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseinfo) {
                    if (uploadCallback != null) {
                        sendUploadNoticeToCallback(docId, rev, fileName);
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    if (uploadCallback != null) {
                        TimedInfo timedInfo = LoginErrorParser.getInstance().parseError(s, e, context);
                        uploadCallback.onError(e,timedInfo );
                    }
                }
            });
        }
    }

    /**
     * The match ignores case, so "put" and "PUT" are the same, and any other name such as "DELETE"
     * becomes PUT.
     */
    private HttpRequest.HttpMethod toHttpMethod(String method) {
        HttpRequest.HttpMethod httpMethod = null;
        if (method.equalsIgnoreCase("GET")) {
            httpMethod = HttpRequest.HttpMethod.GET;
        } else if (method.equalsIgnoreCase("POST")) {
            httpMethod = HttpRequest.HttpMethod.POST;
        } else if (method.equalsIgnoreCase("PUT")) {
            httpMethod = HttpRequest.HttpMethod.PUT;
        } else {
            httpMethod = HttpRequest.HttpMethod.PUT;
        }
        return httpMethod;
    }

    /**
     * Both download requests are cancelled whatever their state.
     */
    public void cancelDownloads() {
        if (downloadHandler != null) {
            downloadHandler.cancel();
        }

        if (fileDownloadHandler != null) {
            fileDownloadHandler.cancel();
        }
    }

    /**
     * Stops the latest multipart request and the latest part or final PUT, but not the static
     * single-upload handlers.
     */
    public void cancelUploads() {
        if (multiUploadHandler != null) {
            multiUploadHandler.cancel();
        }
        if (uploadHandler != null) {
            uploadHandler.cancel();
        }
    }

    /**
     * These handlers are static, so this stops the single-upload requests of every instance.
     */
    public void cancelPendingUploads() {
        if (beginUploadHandler != null) {
            beginUploadHandler.cancel();
        }
        if (putUploadHandler != null) {
            putUploadHandler.cancel();
        }
    }

    public void addDownloadCallback(DownloadCallback c) {
        downloadCallback = c;
    }

    public void removeDownloadCallback() {
        if (downloadCallback != null) {
            downloadCallback = null;
        }
    }

    public void addUploadCallback(UploadCallback c) {
        uploadCallback = c;
    }

    /**
     * Every multipart reply handler checks for null, so after this they stop without starting
     * further requests.
     */
    public void removeUploadCallback() {
        if (uploadCallback != null) {
            uploadCallback = null;
        }
    }

    public void removeBackupCallback() {
        if (sharedUploadCallback != null) {
            sharedUploadCallback = null;
        }
    }

    /**
     * Reports progress and result of a download.
     */
    public interface DownloadCallback {
        public void onComplete(final String waterMarkType);

        public void onFinish();

        /**
         * downloadWithHeaders calls this with total first and then current, which is the reverse
         * of UploadCallback.onProgress.
         */
        public void onProgress(final long totalCount, final long currentCount, final String speedString);

        public void onParseError(final Exception exception, final String errorString);
        public void onError(final Exception exception, final TimedInfo timedInfo);
    }

    /**
     * beginUpload calls onProgress with (0, file length, "0kB/s").
     */
    public interface UploadCallback {
        /**
         * Both notice methods call this with docId, rev, the reply's modified value (0 if absent)
         * and the mtime argument, in that order, whatever the parameter names say.
         */
        public void onUploadFinished(String name, String path, long blockSize, String rev);

        public void onProgress(long currentCount, long totalCount, String speedString);

        public void onBytesCommitted(long currentCount, long totalCount);

        /**
         * This receives null when the server kept the file name, the server's name when it changed
         * it, or the raw text of a reply that is not a JSON object.
         */
        public void onUploadPrepared(String errorDesc) ;

        public void onError(Exception exception, TimedInfo timedInfo);
    }

    /**
     * Used only by queryOptions, which reports either the server's part size or a failure without
     * detail.
     */
    public interface PartCallback {
        public void onPartMinSizeFailed();

        public void onPartMinSizeReceived(int partSize);
    }

    /**
     * The multipart path casts uploadCallback to this type in initMultiUpload, uploadPart and
     * uploadWithHeaders, so that path needs an implementation of it.
     */
    public interface ExtendedUploadCallback extends UploadCallback {
        public void onUploadCreated(String docId, String rev, String fId, String mtime);

        public void onLastPartUploaded(String docId, int partIndex, String mFileName, int partSize);

        public void onPartUploaded(String docId, int partIndex, String mFileName, int blockLength, int pendingCount);

        public void onChunkError(int index, Exception exception, TimedInfo timedInfo);
    }

}
