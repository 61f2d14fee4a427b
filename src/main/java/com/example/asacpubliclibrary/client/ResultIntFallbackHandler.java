/*
 * Passes the integer result field of an owner set reply to an OwnerSetListener. An unreadable body
 * still reaches onSuccess, with 0. An HTTP failure is parsed into a TimedInfo with the client's
 * context and goes to onFailure.
 */
package com.example.asacpubliclibrary.client;

import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.ssl.error.LoginErrorParser;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ResultIntFallbackHandler extends TextHttpResponseHandler {

    /**
     * 外部client引用
     */
    final PermissionClient client;

    final PermissionClient.OwnerSetListener callback;


    ResultIntFallbackHandler(PermissionClient client, PermissionClient.OwnerSetListener callback) {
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
        // 0 covers several cases: {"result":3} gives 3, while {}, a non-integer result and a body
        // that is not JSON all give 0.
        int result = 0;
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            // 读取返回结果，缺省为0
            if (jsonObject.has("result")) {
                result = jsonObject.getInt("result");
            }
            callback.onSuccess(result);
        } catch (JSONException e) {
            // Unreadable replies are reported as success with 0, so the listener cannot tell them
            // apart from a real result of 0.
            callback.onSuccess(0);
        }
    }

}
