/*
 * Turns the previewoss reply into a URL for UrlCallback, where a "url" field means success.
 * Otherwise the "errorMessage" field goes to onFailureMessage with a null exception, or a fixed
 * fallback text when that field is missing or the body is not JSON. Transport failures go through
 * ErrorParser to onFailure.
 */
package com.example.asacpubliclibrary.zfive.client;

import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.error.ErrorParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class PreviewUrlCallBack extends RequestCallBack<String> {
    final DocumentHttpClient client;
    final DocumentHttpClient.UrlCallback callback;

    PreviewUrlCallBack(DocumentHttpClient client, DocumentHttpClient.UrlCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String info = responseInfo.result;
        // Declared outside the try so the catch can tell a parse failure (still null) from a
        // parsed body that lacks "url".
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(info);
            String url = jsonObject.getString("url");
            if (callback != null) {
                callback.onSuccess(url);
            }
        } catch (JSONException e) {
            try {
                // The body was not JSON at all: report the generic failure
                if (jsonObject == null) {
                    throw e;
                }
                String message = jsonObject.getString("errorMessage");
                if (callback != null) {
                    callback.onFailureMessage(null, message);
                }
            } catch (JSONException e1) {
                if (callback != null) {
                    // Fixed fallback text, used when no server message can be read.
                    callback.onFailureMessage(null, "请求失败");
                }
            }
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        FileDetail detail = ErrorParser.getInstance().
                parseError(s, e, client.context);
        callback.onFailure(e, detail);
    }
}
