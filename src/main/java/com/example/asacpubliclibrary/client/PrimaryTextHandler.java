/*
 * Bridges an async-http text request to a DepartmentClient.DepartmentCallback. A successful
 * response passes its body string through untouched. A failure is converted into a TimedInfo by
 * LoginErrorParser, using the helper's context, before the listener hears of it.
 */
package com.example.asacpubliclibrary.client;

import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.ssl.error.LoginErrorParser;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

class PrimaryTextHandler extends TextHttpResponseHandler {

    final DepartmentClient helper;
    final DepartmentClient.DepartmentCallback listener;

    PrimaryTextHandler(DepartmentClient helper, DepartmentClient.DepartmentCallback listener) {
        this.helper = helper;
        this.listener = listener;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String respStr, Throwable throwable) {
        LoginErrorParser parser = LoginErrorParser.getInstance();
        TimedInfo timedInfo = parser.parseError(respStr, throwable, helper.context);
        listener.onFailure(timedInfo);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String respStr) {
        // Status code and headers are ignored; only the body text is passed on.
        listener.onSuccess(respStr);
    }
}
