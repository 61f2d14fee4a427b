/*
 * Reads the minimum chunk size from the reply and passes it to TransportClient.PartCallback. A
 * missing partminsize field, bad JSON or an HTTP failure all lead to onPartMinSizeFailed.
 */
package com.example.asacpubliclibrary.client;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取分片的大小
 */
class PartSizeCallBack extends RequestCallBack<String> {

    /**
     * Must be non-null, since every path calls it without a check.
     */
    final TransportClient.PartCallback callback;

    final TransportClient client;

    PartSizeCallBack(TransportClient client, TransportClient.PartCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject json = new JSONObject(responseInfo.result);
            if (json.has("partminsize")) {
                int partsize = json.getInt("partminsize");
                callback.onPartMinSizeReceived(partsize);
            } else {
                callback.onPartMinSizeFailed();
            }
        } catch (JSONException e) {
            callback.onPartMinSizeFailed();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        callback.onPartMinSizeFailed();
    }
}
