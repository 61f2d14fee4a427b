/*
 * Bridges a playback download to VoidCallback, reporting only whether it finished.
 */
package com.example.asacpubliclibrary.zfive.client;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class DownloadCallBack extends RequestCallBack<File> {
    final DocumentHttpClient client;
    final DocumentHttpClient.VoidCallback callback;

    DownloadCallBack(DocumentHttpClient client, DocumentHttpClient.VoidCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        callback.onSuccess();
    }

    @Override
    public void onFailure(HttpException e, String s) {
        // The HttpException and message are dropped, so the caller learns only that the download
        // failed.
        callback.onFailure();
    }
}
