/*
 * Turns the previewoss reply into a preview URL or an error message for PreviewListener. A JSON
 * body with url is a success. A body with errorMessage instead, or one that is not JSON, goes to
 * the string onFailure. Transport errors go to the TimedInfo onFailure.
 */
package com.example.asacpubliclibrary.client;

import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.ssl.error.LoginErrorParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class PreviewUrlCallback extends RequestCallBack<String> {
    final DocumentClient client;
    final DocumentClient.PreviewListener listener;

    PreviewUrlCallback(DocumentClient client, DocumentClient.PreviewListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String result = responseInfo.result;
        // Declared outside the try so the catch block can tell a parse failure (still null) from a
        // missing url field (object already set).
        JSONObject object = null;
        try {
            object = new JSONObject(result);
            String url = object.getString("url");
            if (listener != null) {
                listener.onSuccess(url);
            }
        } catch (JSONException e) {
            try {
                // 响应不是 JSON 时直接按请求失败处理
                if (object == null) {
                    throw e;
                }
                // For example, {"errorMessage":"denied"} leads to onFailure(null, "denied").
                String errorMessage = object.getString("errorMessage");
                if (listener != null) {
                    listener.onFailure(null, errorMessage);
                }
            } catch (JSONException ee) {
                if (listener != null) {
                    // Fallback message used when the body is not JSON or has neither url nor
                    // errorMessage.
                    listener.onFailure(null, "请求失败");
                }
            }
        }
    }

    @Override
    public void onFailure(HttpException error, String respStr) {
        LoginErrorParser parser = LoginErrorParser.getInstance();
        TimedInfo timedInfo = parser.parseError(respStr, error, client.context);
        listener.onFailure(error, timedInfo);
    }
}
