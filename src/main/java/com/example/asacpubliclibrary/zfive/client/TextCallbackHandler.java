/*
 * Passes a DepartmentClient reply to DepartmentCallback as raw text, without parsing. On failure
 * it hands over the FileDetail that ErrorParser builds from the message and exception.
 */
package com.example.asacpubliclibrary.zfive.client;

import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.error.ErrorParser;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

class TextCallbackHandler extends TextHttpResponseHandler {
    final DepartmentClient client;
    final DepartmentClient.DepartmentCallback callback;

    TextCallbackHandler(DepartmentClient client, DepartmentClient.DepartmentCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onFailure(int i, Header[] headers, String message, Throwable throwable) {
        FileDetail detail = ErrorParser.getInstance().parseError(message, throwable, client.context);
        callback.onFailure(detail);
    }

    @Override
    public void onSuccess(int i, Header[] headers, String message) {
        // Any success status, not only 200, passes the body through unchanged.
        callback.onSuccess(message);
    }
}
