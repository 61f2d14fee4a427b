/*
 * Receives the internal link template reply for a PermissionClient request. A 200 reply is
 * converted into an InnerTemplateInfo with Gson and passed to the TemplateListener. A failure is
 * parsed into a TimedInfo with the client's context and passed to the listener's onFailure. Both
 * paths log the response text under the FileInnerClient tag.
 */
package com.example.asacpubliclibrary.client;

import android.util.Log;

import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.bean.inner.InnerTemplateInfo;
import com.example.asacpubliclibrary.ssl.error.LoginErrorParser;
import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;

import java.lang.reflect.Type;

import org.apache.http.Header;

class InternalLinkTemplateHandler extends TextHttpResponseHandler {

    /**
     * 外部client引用
     */
    final PermissionClient client;

    final PermissionClient.TemplateListener callback;


    InternalLinkTemplateHandler(PermissionClient client, PermissionClient.TemplateListener callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // 错误处理
        Log.i("FileInnerClient", "onFailure:getInternalLinkTemplate " + responseString);
        if (callback != null) {
            TimedInfo timedInfo = LoginErrorParser.getInstance().parseError(responseString, throwable, client.context);
            callback.onFailure(timedInfo);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // Any success status other than 200 is dropped, and the listener gets no callback.
        if (statusCode == 200) {
            InnerTemplateInfo result = null;
            try {
                Log.i("FileInnerClient", "onSuccess:getInternalLinkTemplate " + responseString);
                // The token's generic type tells Gson to build an InnerTemplateInfo.
                Type type = new InnerTemplateInfoTypeToken(this).getType();
                Gson gson = new Gson();
                result = gson.fromJson(responseString, type);
            } catch (Exception e) {
                result = null;
            }
            if (callback != null) {
                callback.onSuccess(result);
            }
        }
    }

}
