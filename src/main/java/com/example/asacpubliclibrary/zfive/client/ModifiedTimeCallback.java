/*
 * Follows the same flow for backups. A success body's "modified" timestamp is passed with url,
 * path and tag to onUploadInfo, and failures go to onUploadError. The listener is the static
 * Five_TransportClient.backupCallback, so every instance shares it. The client instance supplies
 * only the context for ErrorParser.
 */
package com.example.asacpubliclibrary.zfive.client;

import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;
import com.example.asacpubliclibrary.zfive.error.ErrorParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class ModifiedTimeCallback extends RequestCallBack<String> {
    final Five_TransportClient client;
    final String url;
    final String path;
    final String tag;

    ModifiedTimeCallback(Five_TransportClient client, String url, String path, String tag) {
        this.client = client;
        this.url = url;
        this.path = path;
        this.tag = tag;
    }

    @Override
    public void onSuccess(ResponseInfo<String> info) {
        long modified;
        try {
            JSONObject json = new JSONObject(info.result);
            // A missing or non-numeric "modified" throws before the callback is reached, so the
            // catch reports the JSONException with a null ErrorInfo.
            modified = json.getLong("modified");

            // The static field is read at the time the response arrives, so the listener set at
            // that moment is the one notified.
            if (Five_TransportClient.backupCallback != null) {
                Five_TransportClient.backupCallback.onUploadInfo(url, path, modified, tag);
            }
        } catch (JSONException e) {
            if (Five_TransportClient.backupCallback != null) {
                Five_TransportClient.backupCallback.onUploadError(e, null);
            }
        }
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        if (Five_TransportClient.backupCallback != null) {
            // The failure body and exception are turned into an ErrorInfo for the callback.
            ErrorInfo result = ErrorParser.getInstance().parseError(msg, e, client.context);
            Five_TransportClient.backupCallback.onUploadError(e, result);
        }
    }
}
