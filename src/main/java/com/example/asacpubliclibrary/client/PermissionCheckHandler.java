/*
 * Turns the reply to DocApiClient.checkPermission into onAllowed, onDenied or onError on the
 * PermissionCallback. The callback is used without a null check.
 */
package com.example.asacpubliclibrary.client;

import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.ssl.error.LoginErrorParser;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class PermissionCheckHandler extends TextHttpResponseHandler {

    final DocApiClient client;
    final DocApiClient.PermissionCallback callback;

    PermissionCheckHandler(DocApiClient client, DocApiClient.PermissionCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // No status code check: any success reply is parsed.
        try {
            JSONObject json = new JSONObject(responseString);
            int result = json.getInt("result");
            // Only a result of 0 is treated as allowed; every other value, negative included, is
            // denied.
            if(result == 0)
                callback.onAllowed();
            else
                callback.onDenied();
        } catch (JSONException e) {
            // A missing or non-integer "result" reports a null TimedInfo.
            callback.onError(null);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        TimedInfo errorInfo = LoginErrorParser.getInstance().parseError(responseString, throwable, this.client.context);
        callback.onError(errorInfo);
    }
}
