/*
 * Reports the outcome of a user-configuration request as an integer. Failures are converted by
 * ErrorParser into a FileDetail for onError. A successful body is read for its "result" field, and
 * that value is passed to onCode.
 */
package com.example.asacpubliclibrary.zfive.client;

import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.error.ErrorParser;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ResultCodeHandler extends TextHttpResponseHandler {
    final DocApiClient outer;
    final DocApiClient.SetUserConfigCallback callback;

    ResultCodeHandler(DocApiClient outer, DocApiClient.SetUserConfigCallback callback) {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
        if (callback != null) {
            FileDetail error = ErrorParser.getInstance().parseError(s, throwable, outer.context);
            callback.onError(error);
        }
    }

    @Override
    public void onSuccess(int i, Header[] headers, String s) {
        try {
            JSONObject json = new JSONObject(s);
            // The default of 0 covers a missing field, and the catch covers a body that can't be
            // parsed: {"result":2} gives 2, while {} or plain text both give 0.
            int tag = 0;
            if (json.has("result")) {
                tag = json.getInt("result");
            }
            callback.onCode(tag);
        } catch (JSONException e) {
            callback.onCode(0);
        }
    }
}
