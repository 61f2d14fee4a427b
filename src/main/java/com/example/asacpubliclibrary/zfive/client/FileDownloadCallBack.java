/*
 * Reports the outcome of a file download to FileCallback, keyed by docId. A finished download is
 * checked on disk at the path given at construction; an empty file is deleted and reported as a
 * failure with no exception or detail. A transport failure goes through ErrorParser first.
 */
package com.example.asacpubliclibrary.zfive.client;

import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.error.ErrorParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class FileDownloadCallBack extends RequestCallBack<File> {
    final DocumentHttpClient client;
    final DocumentHttpClient.FileCallback callback;
    final String localPath;
    final String docId;

    FileDownloadCallBack(DocumentHttpClient client, DocumentHttpClient.FileCallback callback, String localFilePath, String docId) {
        this.client = client;
        this.callback = callback;
        this.localPath = localFilePath;
        this.docId = docId;
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        if (callback != null) {
            // Reads the path passed in rather than responseInfo.result; a missing file also has
            // length 0 and lands in the failure branch.
            File file = new File(localPath);
            // An empty download counts as a failure
            if (file.length() == 0) {
                file.delete();
                callback.onFailure(docId, null, null);
            } else {
                callback.onSuccess(docId);
            }
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        // The detail is parsed even when no callback is set.
        FileDetail detail = ErrorParser.getInstance().parseError(s, e, client.context);
        if (callback != null) {
            callback.onFailure(docId, e, detail);
        }
    }
}
