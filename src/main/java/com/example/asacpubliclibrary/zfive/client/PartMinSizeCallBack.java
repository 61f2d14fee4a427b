/*
 * Reads the server's "partminsize" option for Five_TransportClient and passes it as an int to
 * OptionCallback.onStatus. Every other outcome ends in onCancelled, so each reply leads to one of
 * the two calls.
 */
package com.example.asacpubliclibrary.zfive.client;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class PartMinSizeCallBack extends RequestCallBack<String> {
    final Five_TransportClient client;
    final Five_TransportClient.OptionCallback callback;

    PartMinSizeCallBack(Five_TransportClient client, Five_TransportClient.OptionCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject jsonObject = new JSONObject(responseInfo.result);
            // A valid reply without "partminsize", bad JSON and a request failure all call
            // onCancelled.
            if (jsonObject.has("partminsize")) {
                // getInt also accepts a numeric string such as "5"; a non-numeric value throws
                // into the catch below.
                int partminsize = jsonObject.getInt("partminsize");
                callback.onStatus(partminsize);
            } else {
                callback.onCancelled();
            }
        } catch (JSONException e) {
            callback.onCancelled();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        // No error detail is parsed here, unlike the other callbacks.
        callback.onCancelled();
    }
}
