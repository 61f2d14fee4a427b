/*
 * Handles the reply that creates an upload. It reads the document id, name, revision and upload
 * id, tells the extended upload callback that the upload exists, then asks TransportClient to
 * upload the file in parts. Bad JSON goes to onError; HTTP failure goes to onChunkError with
 * taskIndex.
 */
package com.example.asacpubliclibrary.client;

import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.ssl.error.LoginErrorParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开始上传
 */
class UploadCallBack extends RequestCallBack<String> {

    final TransportClient client;

    /**
     * Name the upload was requested under; when it is null, the file's own name is compared
     * instead.
     */
    final String fileName;

    final File file;

    final int chunkSize;

    final int taskIndex;

    UploadCallBack(TransportClient client, String fileName, File file, int chunkSize, int taskIndex) {
        this.client = client;
        this.fileName = fileName;
        this.file = file;
        this.chunkSize = chunkSize;
        this.taskIndex = taskIndex;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject json = new JSONObject(responseInfo.result);
            String docId = json.getString("docid");
            String name = json.getString("name");
            String rev = json.getString("rev");
            String uploadid = json.getString("uploadid");
            // The upload callback must be a TransportClient.ExtendedUploadCallback, because it is
            // cast without a check.
            if (client.uploadCallback != null) {
                String nameTo = fileName == null ? file.getName() : fileName;
                // The server name is passed on only when it differs from the requested one; for
                // example, "a.txt" requested and "b.txt" returned passes "b.txt", and a match
                // passes null.
                if (!name.equals(nameTo)) {
                    ((TransportClient.ExtendedUploadCallback) client.uploadCallback).onUploadCreated(uploadid, docId, name, rev);
                } else {
                    ((TransportClient.ExtendedUploadCallback) client.uploadCallback).onUploadCreated(uploadid, docId, null, rev);
                }
            }
            // Runs whether or not an upload callback is registered. A JSONException in any of the
            // four reads above skips it.
            client.uploadPart(docId, file, rev, name, uploadid, chunkSize, taskIndex);

        } catch (JSONException e) {
            if (client.uploadCallback != null)
                client.uploadCallback.onError(e, null);
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        if (client.uploadCallback != null) {
            TimedInfo timeinfo = LoginErrorParser.getInstance().parseError(s, e, client.context) ;
            ((TransportClient.ExtendedUploadCallback) client.uploadCallback).onChunkError(
                    taskIndex, e, timeinfo);
        }
    }
}
