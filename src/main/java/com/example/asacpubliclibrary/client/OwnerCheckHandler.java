/*
 * Converts an owner check reply into a Boolean for an OwnerCheckListener. The isowner field is
 * passed on as true or false. A body that is not JSON, or that lacks a usable isowner field, is
 * passed on through onSuccess as null, so a success call can carry no answer. An HTTP failure is
 * parsed into a TimedInfo and sent to onFailure.
 */
package com.example.asacpubliclibrary.client;

import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.ssl.error.LoginErrorParser;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class OwnerCheckHandler extends TextHttpResponseHandler{

    /**
     * 外部client引用
     */
    final PermissionClient client;

    final PermissionClient.OwnerCheckListener callback;


    OwnerCheckHandler(PermissionClient client, PermissionClient.OwnerCheckListener callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // 错误处理
            if(callback != null){
                // The response text and the throwable are parsed, with the client's context, into
                // a TimedInfo.
                TimedInfo timedInfo = LoginErrorParser.getInstance().parseError(responseString, throwable, client.context);
                callback.onFailure(timedInfo);
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            Boolean isOwner;
            try {
                JSONObject jsonObject = new JSONObject(responseString);
                // getBoolean accepts true or false, as booleans or as strings; any other value
                // throws and leads to onSuccess(null).
                isOwner = jsonObject.getBoolean("isowner");
                callback.onSuccess(isOwner);
            } catch (JSONException e) {
                callback.onSuccess(null);
            }
        }

    }
