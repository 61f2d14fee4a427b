/*
 * Drives a file service's download, single upload ("backup") and multipart upload steps through
 * one xUtils HttpUtils, and hands each reply to a callback object that is given this client. Each
 * service step is a POST to the "file" path. It carries the step name in the "method" query
 * parameter, plus userid and tokenid, with a UTF-8 JSON body. Storage transfers instead use a URL
 * and headers taken from a server-supplied array. Running requests are kept in handler fields, so
 * a newer request or a cancel method can stop the previous one. The backup callback and the two
 * backup handlers are static and are shared by every instance.
 */
package com.example.asacpubliclibrary.zfive.client;

import android.content.Context;

import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;
import com.example.asacpubliclibrary.zfive.error.ErrorParser;
import com.example.asacpubliclibrary.zfive.utils.Five_FileUtils;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.entity.InputStreamUploadEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Five_TransportClient {

    public static boolean debugEnabled = false;

    private static String urlTemplate = "http://%s:%s/v1/%s";

    private String tokenId, userId, host, port, secondaryKey;
    private HttpUtils httpUtils;
    public boolean paused = false;
    public int retryCount = 0;
    public int retryLimit = 0;
    Context context;
    UploadCallback uploadCallback;
    DownloadCallback downloadCallback;
    /**
     * Static: beginUpload stores its callback here, and putFileStream and finishUpload report to
     * whichever callback any instance stored last.
     */
    static UploadCallback backupCallback;

    /**
     * Holds the latest info request from startDownload or startRawDownload, so cancelDownloads can
     * stop it.
     */
    private HttpHandler<String> downloadHandler;
    private HttpHandler<File> fileDownloadHandler;
    /**
     * Shared by putFileChunk and sendAuthorizedRequest, so starting either one cancels an
     * unfinished request of the other.
     */
    private HttpHandler<String> putHandler;
    /**
     * Holds the latest osinitmultiupload or osuploadpart request, which cancelUploads stops.
     */
    private HttpHandler<String> multiUploadHandler;

    public Five_TransportClient(Context context, String userid, String tokenid, String reqhost, String key, String port) {
        this.context = context;
        this.tokenId = tokenid;
        this.userId = userid;
        this.host = reqhost;
        this.secondaryKey = key;
        this.port = port;
        // The 15000 values are passed to xUtils as the connection and socket timeouts, and up to
        // 15 requests may run in parallel.
        httpUtils = new HttpUtils(15000);
        httpUtils.configTimeout(15000);
        httpUtils.configSoTimeout(15000);
        httpUtils.configRequestThreadPoolSize(15);
        // choose https or http from the stored setting
        if (PreferenceUtil.getBoolean("https_support_old_ver", true, context)) {
            urlTemplate = "https://%s:%s/v1/%s";
        } else {
            urlTemplate = "http://%s:%s/v1/%s";
        }
        // Uses the default SSL socket factory of Apache HttpClient for https URLs.
        SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
        httpUtils.configSSLSocketFactory(sf);
    }

    /**
     * get file download link
     *
     * @param docId    file docId
     * @param revision file rev
     * @param filePath file local path
     * @param callback request callback
     */
    public void startDownload(String docId, String revision, final String filePath,
                              String type, DownloadCallback callback) {

        // The callback is stored on the instance rather than per request. A later call,
        // addDownloadCallback or removeDownloadCallback changes who hears this download.
        downloadCallback = callback;
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("method", "osdownload");
        params.addQueryStringParameter("userid", userId);
        params.addQueryStringParameter("tokenid", tokenId);
        params.addHeader("User-Agent", "Android");
        try {
            JSONObject body = new JSONObject();
            body.put("docid", docId);
            body.put("reqhost", host);
            body.put("rev", revision);
            params.setBodyEntity(new StringEntity(body
                    .toString(), "utf-8"));
        } catch (JSONException e) {
            // If the body cannot be built, the error is parsed with empty reply text and no
            // request is sent.
            if (downloadCallback != null) {
                ErrorInfo fileDetail = ErrorParser.getInstance()
                        .parseError("", e, context);
                downloadCallback.onDownloadError(e, fileDetail);
            }
            return;
        } catch (UnsupportedEncodingException e) {
            if (downloadCallback != null) {
                ErrorInfo fileDetail = ErrorParser.getInstance()
                        .parseError("", e, context);
                downloadCallback.onDownloadError(e, fileDetail);
            }
            return;
        }
        String url = String.format(urlTemplate, host, port,
                "file");
        // DownloadInfoCallBack receives the type and the local path; no file transfer starts in
        // this method.
        DownloadInfoCallBack downloadInfoCallBack = new DownloadInfoCallBack(
                this, type, filePath);
        downloadHandler = httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                downloadInfoCallBack);
    }

    /**
     * Posts to the given URL unchanged, adding no query parameters, headers or body.
     */
    public void startRawDownload(String url, final String saveFileName) {
        DownloadFileInfoCallBack filedownloadInfoCallBack = new DownloadFileInfoCallBack(
                this, saveFileName);
        downloadHandler = httpUtils.send(HttpRequest.HttpMethod.POST, url, filedownloadInfoCallBack);
    }

    /**
     * The list holds the target URL at index 1 and headers from index 2; index 0 is not read. Each
     * header entry is split at its first colon and trimmed, so "Range: bytes=0-99" becomes header
     * "Range" with value "bytes=0-99". An entry without a colon makes substring throw.
     */
    void downloadToFile(ArrayList<String> put, String saveFileName) {

        String put_url;
        RequestParams params = new RequestParams();
        put_url = put.get(1);
        for (int i = 2; i < put.size(); i++) {
            String each = put.get(i);
            int split_ix = each.indexOf(":");
            String key = each.substring(0, split_ix);
            String value = each.substring(split_ix + 1);
            params.addHeader(key.trim(), value.trim());
        }
        // each file block using individual handler
        if (fileDownloadHandler != null
                && fileDownloadHandler.getState() != HttpHandler.State.SUCCESS
                && fileDownloadHandler.getState() != HttpHandler.State.CANCELLED) {
            fileDownloadHandler.cancel();
        }
        // download to a file
        fileDownloadHandler = httpUtils.download(HttpRequest.HttpMethod.GET, put_url,
                saveFileName, params, true, false, new FileProgressCallBack(this));
    }

    /**
     * begin request upload file
     */
    public void beginUpload(String docId, File file, int action, UploadCallback callback) {
        // The callback goes into the static field first. Every later step that reads
        // backupCallback then reports to it, whichever instance runs that step.
        Five_TransportClient.backupCallback = callback;
        // Sends a first progress report with speed "0kB/s" before the request is built.
        backupCallback.onProgressSpeed(0, file.length(), "0kB/s");
        String url = String.format(urlTemplate, host, port,
                "file");
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("method", "osbeginupload");
        params.addQueryStringParameter("userid", userId);
        params.addQueryStringParameter("tokenid", tokenId);
        params.addHeader("User-Agent", "Android");
        long size = file.length();
        // pass the req: filename, filesize, ondup, docid
        try {
            JSONObject body = new JSONObject();
            body.put("docid", docId);
            body.put("name", file.getName());
            body.put("length", size);
            // lastModified is in milliseconds, so multiplying by 1000 sends microseconds; 1,700 ms
            // becomes 1,700,000.
            body.put("client_mtime", file.lastModified() * 1000);
            body.put("ondup", action);
            body.put("reqhost", host);
            params.setBodyEntity(new StringEntity(body
                    .toString(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            if (backupCallback != null) {
                backupCallback.onUploadError(e, null);
            }
            return;
        } catch (JSONException e) {
            if (backupCallback != null) {
                backupCallback.onUploadError(e, null);
            }
            return;
        }
        // same handler, abort the previous one
        if (initUploadHandler != null
                && initUploadHandler.getState() != HttpHandler.State.SUCCESS
                && initUploadHandler.getState() != HttpHandler.State.CANCELLED) {
            initUploadHandler.cancel();
        }
        // The request is sent only when a backup callback is set; UploadInfoCallBack receives the
        // file and that callback.
        if (backupCallback != null) {
            UploadInfoCallBack requestCallBack = new UploadInfoCallBack(
                    this, file, callback);
            initUploadHandler = httpUtils.send(HttpRequest.HttpMethod.POST,
                    url, params, requestCallBack);
        }
    }

    /**
     * The array has the same layout as the list in downloadToFile: the URL at index 1 and "Name:
     * value" headers from index 2. The whole file goes as one PUT body of file.length() bytes.
     */
    public void putFileStream(JSONArray path, File file, String docId,
                              String rev, String saveFileName) throws FileNotFoundException {
        String put_url;
        FileInputStream fis;
        RequestParams params = new RequestParams();
        try {
            put_url = (String) path.get(1);
            for (int i = 2; i < path.length(); i++) {
                String each = (String) path.get(i);
                int split_ix = each.indexOf(":");
                String key = each.substring(0, split_ix);
                String value = each.substring(split_ix + 1);
                params.addHeader(key.trim(), value.trim());
            }
            // The stream opened here is handed to the request entity and is closed in this
            // method only when the request is not sent.
            fis = new FileInputStream(file);
            params.setBodyEntity(new InputStreamUploadEntity(fis, file.length()));
        } catch (JSONException e) {
            if (backupCallback != null) {
                backupCallback.onUploadError(e, null);
            }
            return;
        }
        // chunkUploadHandler is static, so an unfinished backup PUT from any instance is cancelled
        // here.
        if (chunkUploadHandler != null
                && chunkUploadHandler.getState() != HttpHandler.State.SUCCESS
                && chunkUploadHandler.getState() != HttpHandler.State.CANCELLED) {
            chunkUploadHandler.cancel();
        }
        if (backupCallback != null) {
            chunkUploadHandler = httpUtils.send(HttpRequest.HttpMethod.PUT,
                    put_url, params,
                    new FileUploadCallback(this, docId, rev, saveFileName));
        } else {
            try {
                fis.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * finish a backup upload
     */
    public void finishUpload(String docId, String rev, String access) {
        // Sends osendupload with docid and rev. ModifiedTimeCallback also receives access, and
        // body errors go to the static backup callback.
        String url = String.format(urlTemplate, host, port, "file");
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("method", "osendupload");
        params.addQueryStringParameter("userid", userId);
        params.addQueryStringParameter("tokenid", tokenId);
        params.addHeader("User-Agent", "Android");
        // pass the req: docid, rev
        try {
            JSONObject body = new JSONObject();
            body.put("docid", docId);
            body.put("rev", rev);
            params.setBodyEntity(new StringEntity(body
                    .toString(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            if (backupCallback != null) {
                backupCallback.onUploadError(e, null);
            }
            return;
        } catch (JSONException e) {
            if (backupCallback != null) {
                backupCallback.onUploadError(e, null);
            }
            return;
        }
        ModifiedTimeCallback modifiedTimeCallback = new ModifiedTimeCallback(
                this, docId, rev, access);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, modifiedTimeCallback);
    }

    /**
     * Sends the same request as finishUpload, but errors go to this instance's uploadCallback and
     * the reply goes to ModifiedCheckCallback.
     */
    public void finishUploadNotify(String docId, String rev, String access) {
        String url = String.format(urlTemplate, host, port, "file");
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("method", "osendupload");
        params.addQueryStringParameter("userid", userId);
        params.addQueryStringParameter("tokenid", tokenId);
        params.addHeader("User-Agent", "Android");
        // pass the req: docid, rev
        try {
            JSONObject body = new JSONObject();
            body.put("docid", docId);
            body.put("rev", rev);
            params.setBodyEntity(new StringEntity(body.toString(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            if (uploadCallback != null) {
                uploadCallback.onUploadError(e, null);
            }
            return;
        } catch (JSONException e) {
            if (uploadCallback != null) {
                uploadCallback.onUploadError(e, null);
            }
            return;
        }
        ModifiedCheckCallback modifiedCheckCallback = new ModifiedCheckCallback(
                this, docId, rev, access);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, modifiedCheckCallback);
    }

    /**
     * from api fetched options
     */
    public void getOptions(OptionCallback upCallback) {
        // Sends an osoption request with no body; PartMinSizeCallBack receives the OptionCallback.
        String url = String.format(urlTemplate, host, port, "file");
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("method", "osoption");
        params.addQueryStringParameter("userid", userId);
        params.addQueryStringParameter("tokenid", tokenId);
        params.addHeader("User-Agent", "Android");
        PartMinSizeCallBack requestCallBack = new PartMinSizeCallBack(this,
                upCallback);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, requestCallBack);
    }

    /**
     * multiple upload init
     */
    public void initMultiUpload(String docId, String revision, File file, int ondup, int fileCount, int partSize) {
        String url = String.format(urlTemplate, host, port, "file");
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("method", "osinitmultiupload");
        params.addQueryStringParameter("userid", userId);
        params.addQueryStringParameter("tokenid", tokenId);
        params.addHeader("User-Agent", "Android");
        try {
            JSONObject body = new JSONObject();
            body.put("docid", docId);
            body.put("length", file.length());
            // A non-null revision is sent as the name in place of the file's own name.
            body.put("name", revision == null ? file.getName() : revision);
            body.put("client_mtime", file.lastModified() * 1000);
            body.put("ondup", ondup);
            params.setBodyEntity(new StringEntity(body
                    .toString(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            if (uploadCallback != null) {
                uploadCallback.onUploadError(e, null);
            }
            return;
        } catch (JSONException e) {
            if (uploadCallback != null) {
                uploadCallback.onUploadError(e, null);
            }
            return;
        }
        // UploadCallBack receives revision, file, fileCount and partSize; its request replaces
        // multiUploadHandler.
        UploadCallBack uploadCallBack = new UploadCallBack(this,
                revision, file, fileCount, partSize);
        multiUploadHandler = httpUtils.send(HttpRequest.HttpMethod.POST, url, params, uploadCallBack);
    }

    /**
     * multiple upload part
     */
    public void uploadPart(String docId, File file, String rev,
                           String name, String uploadId, int partSize, int index) {
        String url = String.format(urlTemplate, host, port, "file");
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("method", "osuploadpart");
        params.addQueryStringParameter("userid", userId);
        params.addQueryStringParameter("tokenid", tokenId);
        params.addHeader("User-Agent", "Android");
        try {
            JSONObject body = new JSONObject();
            body.put("docid", docId);
            body.put("rev", rev);
            body.put("uploadid", uploadId);
            // The part index is sent as a string, so index 3 gives "parts":"3".
            body.put("parts", "" + index);
            body.put("reqhost", host);
            params.setBodyEntity(new StringEntity(body
                    .toString(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            if (uploadCallback != null) {
                uploadCallback.onUploadError(e, null);
            }
            return;
        } catch (JSONException e) {
            if (uploadCallback != null) {
                uploadCallback.onUploadError(e, null);
            }
            return;
        }
        // AuthRequestsCallBack receives the index, file, identifiers and partSize; this request
        // replaces multiUploadHandler, so cancelUploads stops it.
        AuthRequestsCallBack authRequestsCallBack = new AuthRequestsCallBack(
                this, index, file, docId, rev, name, uploadId, partSize);
        multiUploadHandler = httpUtils.send(HttpRequest.HttpMethod.POST, url, params, authRequestsCallBack);
    }

    /**
     * complete multipart upload
     */
    public void completeUpload(String docId, String rev,
                               String name, String uploadId, JSONObject partinfo) {
        String url = String.format(urlTemplate, host, port, "file");
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("method", "oscompleteupload");
        params.addQueryStringParameter("userid", userId);
        params.addQueryStringParameter("tokenid", tokenId);
        params.addHeader("User-Agent", "Android");
        try {
            JSONObject body = new JSONObject();
            body.put("docid", docId);
            body.put("rev", rev);
            body.put("uploadid", uploadId);
            // partinfo is nested as a JSON object under the "partinfo" key.
            body.put("partinfo", partinfo);
            body.put("reqhost", host);
            params.setBodyEntity(new StringEntity(body
                    .toString(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
        } catch (JSONException e) {
        }
        MultipartCallBack multipartCallBack = new MultipartCallBack(this,
                docId, rev, name);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, multipartCallBack);
    }

    public void putFileChunk(JSONArray path, File file, String docId,
                             String rev, String name, String uploadId,
                             int size, int index) throws IOException {
        // A name containing any of / : ? * " < > | is rejected before any stream is opened.
        if (file != null && file.exists() && file.getName().matches(".*[/:?\\*\"<>|].*")) {
            throw new IllegalArgumentException("illeaglFilename");
        }
        int length;
        // An empty file gets length 0 and is sent from a plain stream of the whole file. Otherwise
        // Five_FileUtils supplies the block length and a stream for that size and index.
        if (file.length() == 0) {  //file.length() == 0 增加对空文件的处理
            length = 0;
        } else {
            length = Five_FileUtils.getBlockLength(file, size, index);
        }
        String put_url;
        RequestParams params = new RequestParams();
        try {
            // Same array layout as in putFileStream: URL at index 1, "Name: value" headers from
            // index 2.
            put_url = (String) path.get(1);
            for (int i = 2; i < path.length(); i++) {
                String each = (String) path.get(i);
                int split_ix = each.indexOf(":");
                String key = each.substring(0, split_ix);
                String value = each.substring(split_ix + 1);
                params.addHeader(key.trim(), value.trim());
            }
            if (file.length() == 0) {
                FileInputStream fis = new FileInputStream(file);
                params.setBodyEntity(new InputStreamUploadEntity(fis, file.length()));
            } else {
                InputStream in = Five_FileUtils.openBlockStream(file, size, index);
                params.setBodyEntity(new InputStreamUploadEntity(in, length));
            }
        } catch (JSONException e) {
            // uploadCallback must implement ChunkUploadCallback here, or the cast throws
            // ClassCastException.
            if (uploadCallback != null) {
                ((ChunkUploadCallback) uploadCallback).onChunkError(index, e, null);
            }
            return;
        }
        // If the previous PUT is still running, it is cancelled before this chunk is sent.
        if (putHandler != null
                && putHandler.getState() != HttpHandler.State.SUCCESS
                && putHandler.getState() != HttpHandler.State.CANCELLED) {
            putHandler.cancel();
        }
        // PartUploadCallBack receives the block length along with the file, size, index and upload
        // identifiers.
        PartUploadCallBack requestCallBack = new PartUploadCallBack(this,
                file, size, index, docId, rev, name, uploadId, length);
        putHandler = httpUtils.send(HttpRequest.HttpMethod.PUT, put_url, params, requestCallBack);
    }

    /**
     * msg is split on "--" plus the boundary and needs more than three pieces. Piece 1 is the
     * request body. Piece 2 is JSON whose "authrequest" string is itself a JSON array of method,
     * URL, then "Name: value" headers. Example: boundary "b" splits "x--bBODY--bAUTH--b--" into
     * "x", "BODY", "AUTH" and "--".
     */
    void sendAuthorizedRequest(final String docId, final String rev,
                                       final String name, String msg, String boundary) {
        // multipart requests
        String post_url = null;
        String methodName = null;
        RequestParams params = new RequestParams();
        try {
            String[] datas = msg.split("--" + boundary);
            String body = null;
            String authinfo = null;
            if (datas.length > 3) {
                body = datas[1].trim();
                authinfo = datas[2].trim();
            }
            params.setBodyEntity(new StringEntity(body));
            JSONObject authobj = new JSONObject(authinfo);
            String authreq = authobj.getString("authrequest");
            JSONArray auth = new JSONArray(authreq);
            methodName = (String) auth.get(0);
            post_url = (String) auth.get(1);
            for (int i = 2; i < auth.length(); i++) {
                String fpath = (String) auth.get(i);
                int separator = fpath.indexOf(":");
                String field = fpath.substring(0, separator);
                String value = fpath.substring(separator + 1);
                params.addHeader(field.trim(), value.trim());
            }
        } catch (JSONException e) {
            if (uploadCallback != null) {
                uploadCallback.onUploadError(e, null);
                return;
            }
        } catch (UnsupportedEncodingException e) {
            if (uploadCallback != null) {
                uploadCallback.onUploadError(e, null);
            }
            return;
        }

        // cancel the existing secondary auth request.
        if (putHandler != null
                && putHandler.getState() != HttpHandler.State.SUCCESS
                && putHandler.getState() != HttpHandler.State.CANCELLED) {
            putHandler.cancel();
        }
        if (uploadCallback != null) {
            // The method comes from the server's auth array; RetryCallBack receives docId, rev and
            // name.
            HttpRequest.HttpMethod method = parseHttpMethod(methodName);
            RetryCallBack retryCallBack = new RetryCallBack(this, docId,
                    rev, name);
            // using transport putHandler
            putHandler = httpUtils.send(method, post_url, params, retryCallBack);
        }
    }

    /**
     * Matching ignores case, so "post" gives POST, and any other name such as "DELETE" falls back
     * to PUT.
     */
    private HttpRequest.HttpMethod parseHttpMethod(String method) {
        HttpRequest.HttpMethod output = HttpRequest.HttpMethod.PUT;
        if (method.equalsIgnoreCase("GET")) {
            output = HttpRequest.HttpMethod.GET;
        } else if (method.equalsIgnoreCase("POST")) {
            output = HttpRequest.HttpMethod.POST;
        } else if (method.equalsIgnoreCase("PUT")) {
            output = HttpRequest.HttpMethod.PUT;
        }
        return output;
    }

    /**
     * cancel the download requests.
     */
    public void cancelDownloads() {
        // Cancels the download info request and the file transfer whatever state they are in.
        if (downloadHandler != null) {
            downloadHandler.cancel();
        }
        if (fileDownloadHandler != null) {
            fileDownloadHandler.cancel();
        }
    }

    /**
     * cancel the upload requests.
     */
    public void cancelUploads() {
        // Stops the multipart service request and the current PUT, but not the backup handlers.
        if (multiUploadHandler != null) {
            multiUploadHandler.cancel();
        }
        if (putHandler != null) {
            putHandler.cancel();
        }
    }

    /**
     * The backup handlers are static, so this also stops backups started by other instances.
     */
    public void cancelBackups() {
        if (initUploadHandler != null) {
            initUploadHandler.cancel();
        }
        if (chunkUploadHandler != null) {
            chunkUploadHandler.cancel();
        }
    }

    public void addDownloadCallback(DownloadCallback callback) {
        downloadCallback = callback;
    }

    public void removeDownloadCallback() {
        if (downloadCallback != null) {
            downloadCallback = null;
        }
    }

    public void addUploadCallback(UploadCallback callback) {
        uploadCallback = callback;
    }

    public void removeUploadCallback() {
        if (uploadCallback != null) {
            uploadCallback = null;
        }
    }

    /**
     * The field is static, so this clears the backup callback for every instance.
     */
    public void removeBackupCallback() {
        if (backupCallback != null) {
            backupCallback = null;
        }
    }

    /**
     * Shared by all instances: the latest osbeginupload request and the latest backup PUT.
     */
    private static HttpHandler<String> initUploadHandler;
    private static HttpHandler<String> chunkUploadHandler;

    /**
     * Reports progress, errors, completion and upload info; the backup steps report to the static
     * backupCallback, the multipart steps to uploadCallback.
     */
    public static interface UploadCallback {
        public void onProgress(long total, long current);

        public void onProgressSpeed(long total, long current, String speed);

        public void onUploadError(Exception e, ErrorInfo detail);

        public void onUploadDone(String fileId);

        public void onUploadInfo(String docId, String revision,
                                 long partSize, String accessId);
    }


    /**
     * callback for chunked upload
     */
    public static interface ChunkUploadCallback extends UploadCallback {

        public void onChunkStart(String docId, int index, String revision,
                                 int length);

        public void onChunkProgress(String docId, int index, String revision,
                                    int length, int nextIndex);

        public void onChunkDone(String docId, String rev, String path, String name);

        public void onChunkError(int index, Exception e, ErrorInfo detail);

    }

    /**
     * startDownload reports body-building errors through onDownloadError.
     */
    public static interface DownloadCallback {
        public void onDownloadError(Exception e, ErrorInfo fileDetail);

        public void onDownloadFailure(Exception e, String message);

        public void onDownloadDone(String waterMarkType);

        public void onDownloadProgress(long total, long current, String speed);

        public void onDownloadCancel();
    }

    /**
     * getOptions passes this to PartMinSizeCallBack.
     */
    public static interface OptionCallback {
        public void onStatus(int fileCount);

        public void onCancelled();
    }
}
