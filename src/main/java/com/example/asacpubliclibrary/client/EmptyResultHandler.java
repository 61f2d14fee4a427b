/*
 * Adapts a request whose reply carries no result to a RenameCallback. Success passes a null
 * String, and failure passes the error that LoginErrorParser builds from the body and throwable.
 */
package com.example.asacpubliclibrary.client;

import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.ssl.error.LoginErrorParser;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * Empty Result Callback Handler.
 */
class EmptyResultHandler extends TextHttpResponseHandler {
    final DocApiClient.RenameCallback callback;

    final DocApiClient owner;

    EmptyResultHandler(DocApiClient docApiClient, DocApiClient.RenameCallback callback) {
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
            // The status code and body are ignored; the cast gives the null argument the type
            // String.
            callback.onSuccess((String) null);
        }
    }

}
