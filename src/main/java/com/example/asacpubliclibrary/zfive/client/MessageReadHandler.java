/*
 * Reports whether a mark-as-read request succeeded to a MessageReadCallback; a failure becomes a
 * FileDetail built by ErrorParser.
 */
package com.example.asacpubliclibrary.zfive.client;

import com.example.asacpubliclibrary.zfive.error.ErrorParser;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

class MessageReadHandler extends TextHttpResponseHandler {
    final MessageClient.MessageReadCallback callback;
    final MessageClient client;

    MessageReadHandler(MessageClient messageClient, MessageClient.MessageReadCallback callback) {
        super();
        this.client = messageClient;
        this.callback = callback;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        if (this.callback != null) {
            this.callback.onFailure(ErrorParser.getInstance().parseError(responseString, throwable, this.client.context));
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // Only status 200 counts as success, and the response body is ignored; any other success
        // status calls nothing.
        if (statusCode == 200 && this.callback != null) {
            this.callback.onSuccess();
        }
    }
}
