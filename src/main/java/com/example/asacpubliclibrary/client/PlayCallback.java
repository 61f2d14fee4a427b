/*
 * Reports the outcome of DocumentClient.play's file download to a PlayListener as a bare success
 * or failure. Both the file info and the error details are dropped.
 */
package com.example.asacpubliclibrary.client;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class PlayCallback extends RequestCallBack<File> {
    final DocumentClient client;
    final DocumentClient.PlayListener listener;

    PlayCallback(DocumentClient client, DocumentClient.PlayListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        listener.onSuccess();
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        listener.onFailure();
    }
}
