/*
 * Forwards replies to department lookups and searches to a DepartmentCallback: success passes the
 * body text as is, and failure becomes a FileDetail that ErrorParser builds with the client's
 * context.
 */
package com.example.asacpubliclibrary.zfive.client;

import com.example.asacpubliclibrary.zfive.error.ErrorParser;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

class DepartmentSearchHandler extends TextHttpResponseHandler {
    final DepartmentClient.DepartmentCallback callback;
    final DepartmentClient client;

    DepartmentSearchHandler(DepartmentClient departmentClient, DepartmentClient.DepartmentCallback callback) {
        super();
        this.client = departmentClient;
        this.callback = callback;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        this.callback.onFailure(ErrorParser.getInstance().parseError(responseString, throwable, this.client.context));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // Any response that the library treats as a success reaches the callback, whatever its
        // status code; the callback must not be null.
        this.callback.onSuccess(responseString);
    }
}
