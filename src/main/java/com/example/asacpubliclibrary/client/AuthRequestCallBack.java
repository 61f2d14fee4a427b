/*
 * Handles the reply to a chunk's upload authorization. It takes this chunk's entry from the reply
 * and asks TransportClient to upload the chunk with it. JSON and file errors go to the upload
 * callback's onError with null info. HTTP failures go to onChunkError with the chunk index.
 */
package com.example.asacpubliclibrary.client;

import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.ssl.error.LoginErrorParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传数据
 */
class AuthRequestCallBack extends RequestCallBack<String> {
    final TransportClient client;

    /**
     * Chunk index; its decimal text is also the key of this chunk's entry in the reply's
     * authrequests object.
     */
    final int index;

    final File file;

    final String bucket;

    final String key;

    final String uploadId;

    final String token;

    final int chunkSize;

    AuthRequestCallBack(TransportClient client, int index, File file, String
            bucket, String key, String uploadId, String token, int
                                chunkSize) {
        this.client = client;
        this.index = index;
        this.file = file;
        this.bucket = bucket;
        this.key = key;
        this.uploadId = uploadId;
        this.token = token;
        this.chunkSize = chunkSize;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject json = new JSONObject(responseInfo.result);
            JSONObject authrequest_json = json.getJSONObject("authrequests");
            // For example, index 2 reads key "2". The value is a JSON array stored as a string, so
            // it is parsed a second time.
            String authrequestJsonStr = authrequest_json.getString(index + "");
            JSONArray authrequest = new JSONArray(authrequestJsonStr);
            client.uploadWithHeaders(authrequest, file, bucket, key, uploadId, token, chunkSize, index);
        } catch (JSONException e) {
            if (client.uploadCallback != null) {
                client.uploadCallback.onError(e, null);
            }
        } catch (FileNotFoundException fnf) {
            if (client.uploadCallback != null) {
                client.uploadCallback.onError(fnf, null);
            }
        } catch (IllegalArgumentException iae) {
            if (client.uploadCallback != null) {
                client.uploadCallback.onError(iae, null);
            }
        } catch (IOException e) {
            if (client.uploadCallback != null) {
                client.uploadCallback.onError(e, null);
            }
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        if (client.uploadCallback != null) {
            // Sets the shared static flag back to true, but only when an upload callback is
            // registered.
            TransportClient.enabled = true;
            // The upload callback must be a TransportClient.ExtendedUploadCallback, because it is
            // cast without a check before onChunkError.
            TimedInfo timeinfo = LoginErrorParser.getInstance().parseError(s, e, client.context) ;
            ((TransportClient.ExtendedUploadCallback) client.uploadCallback).onChunkError(index, e, timeinfo);
        }
    }
}
