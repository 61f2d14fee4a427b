/*
 * Reports a thumbnail download from DocumentHttpClient.requestThumbnail to FileCallback, under the
 * docId given at construction. Unlike FileDownloadCallBack, success is passed on without
 * inspecting the file, and a failure first goes through ErrorParser.
 */
package com.example.asacpubliclibrary.zfive.client;

import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.error.ErrorParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class ThumbnailDownloadCallBack extends RequestCallBack<File> {
    final DocumentHttpClient client;
    final DocumentHttpClient.FileCallback callback;
    final String docId;

    ThumbnailDownloadCallBack(DocumentHttpClient client, DocumentHttpClient.FileCallback callback, String docId) {
        this.client = client;
        this.callback = callback;
        this.docId = docId;
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        if (callback != null) {
            callback.onSuccess(docId);
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        // The detail is built even when callback is null.
        FileDetail detail = ErrorParser.getInstance().parseError(s, e, client.context);
        if (callback != null) {
            callback.onFailure(docId, e, detail);
        }
    }
}
