/*
 * Adapts a text HTTP reply to DocApiClient.CreateDirCallback. A failure is turned into a TimedInfo
 * by LoginErrorParser, using the owning client's context, and passed to onError. Any success hands
 * the raw body to onSuccess without looking at the status code. With a null callback both outcomes
 * are dropped.
 */
package com.example.asacpubliclibrary.client;

import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.ssl.error.LoginErrorParser;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * String Callback Handler for multiple methods.
 */
class CreateDirHandler extends TextHttpResponseHandler {
    final DocApiClient.CreateDirCallback callback;

    final DocApiClient owner;

    CreateDirHandler(DocApiClient docApiClient, DocApiClient.CreateDirCallback callback) {
        owner = docApiClient;
        this.callback = callback;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        if (callback != null) {
            final TimedInfo errInfo = LoginErrorParser.getInstance().parseError(responseString,
                    throwable, owner.context);
            callback.onError(errInfo);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        if (callback != null) {
            callback.onSuccess(responseString);
        }
    }

}
