/*
 * Handles the reply to a permission set request. Any body reaches onSuccess with an integer, and
 * an HTTP failure becomes a TimedInfo for onFailure. The integer is 0 whenever the result field is
 * absent or unreadable.
 */
package com.example.asacpubliclibrary.client;

import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.ssl.error.LoginErrorParser;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes the integer result field of the reply to a PermSetListener.
 */
class ResultIntHandler extends TextHttpResponseHandler {

    /**
     * 外部client引用
     */
    final PermissionClient client;

    final PermissionClient.PermSetListener callback;


    ResultIntHandler(PermissionClient client, PermissionClient.PermSetListener callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // 错误处理
        if (callback != null) {
            TimedInfo timedInfo = LoginErrorParser.getInstance().parseError(responseString, throwable, client.context);
            callback.onFailure(timedInfo);
        }

    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // ret is assigned only after getInt succeeds, so it is still 0 when the catch block runs.
        int ret = 0;
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            // 读取返回结果，缺省为0
            if (jsonObject.has("result")) {
                ret = jsonObject.getInt("result");
            }
            callback.onSuccess(ret);

        } catch (JSONException e) {
            // {"result":2} gives 2, while {} or a body that is not JSON gives 0, the same value
            // the listener receives for a real result of 0.
            callback.onSuccess(ret);
        }

    }
}
