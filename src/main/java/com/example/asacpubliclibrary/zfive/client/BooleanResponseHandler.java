/*
 * Turns the server's reply to a yes/no check into a callback. A failed request is converted by
 * ErrorParser into a FileDetail and passed to onError. A successful body is read for its boolean
 * "isowner" field, and that value is passed to onCheck.
 */
package com.example.asacpubliclibrary.zfive.client;

import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.error.ErrorParser;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class BooleanResponseHandler extends TextHttpResponseHandler {
    final DocApiClient outer;
    final DocApiClient.CheckCallback callback;

    BooleanResponseHandler(DocApiClient outer, DocApiClient.CheckCallback callback) {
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
            // getBoolean throws if "isowner" is missing or not a boolean, so a body such as {}
            // reaches onCheck as null, not as false.
            boolean tag = json.getBoolean("isowner");
            callback.onCheck(tag);
        } catch (JSONException e) {
            callback.onCheck(null);
        }
    }
}
