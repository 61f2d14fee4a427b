/*
 * Maps a send-mail request of FileShareClient onto its SendMailCallback. Any success calls onSent,
 * and any failure is parsed by LoginErrorParser into a TimedInfo for onSendError.
 */
package com.example.asacpubliclibrary.client;

import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.ssl.error.LoginErrorParser;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

class RequestCallbackAdapter extends TextHttpResponseHandler {

    final FileShareClient.SendMailCallback callback;
    final FileShareClient outer;

    RequestCallbackAdapter(FileShareClient that, FileShareClient.SendMailCallback callback) {
        this.outer = that;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String s) {

        // Neither the status code nor the body is checked before reporting success.
        callback.onSent();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String s, Throwable e) {
        // The error parser is given the owning FileShareClient's context.
        TimedInfo timedInfo = LoginErrorParser.getInstance().parseError(s, e, outer.context);
        callback.onSendError(timedInfo);

    }
}
