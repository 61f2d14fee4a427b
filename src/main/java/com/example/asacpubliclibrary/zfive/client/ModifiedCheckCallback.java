/*
 * Reads the modification time the server returns after an upload and reports it, with the
 * request's url, path and tag, through the client's uploadCallback. A body without a numeric
 * "modified" field reports the JSONException with no ErrorInfo. A transport failure reports the
 * HttpException with an ErrorInfo built by ErrorParser.
 */
package com.example.asacpubliclibrary.zfive.client;

import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;
import com.example.asacpubliclibrary.zfive.error.ErrorParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class ModifiedCheckCallback extends RequestCallBack<String> {
    /**
     * Supplies both the uploadCallback to notify and the context that ErrorParser needs.
     */
    final Five_TransportClient client;
    final String url;
    final String path;
    final String tag;

    ModifiedCheckCallback(Five_TransportClient client, String url, String path, String tag) {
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
            // getLong throws when "modified" is missing or not numeric, which sends control to
            // onUploadError instead of onUploadInfo.
            modified = json.getLong("modified");
            if (client.uploadCallback != null) {
                client.uploadCallback.onUploadInfo(url, path, modified, tag);
            }
        } catch (JSONException e) {
            if (client.uploadCallback != null) {
                client.uploadCallback.onUploadError(e, null);
            }
        }
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        if (client.uploadCallback != null) {
            ErrorInfo result = ErrorParser.getInstance().parseError(msg, e, client.context);
            client.uploadCallback.onUploadError(e, result);
        }
    }
}
