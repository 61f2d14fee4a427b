/*
 * Checks the file written by getPlayThumbnail before reporting. A download that finished but left
 * an empty file at localPath is treated as a failure.
 */
package com.example.asacpubliclibrary.client;

import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.ssl.error.LoginErrorParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class PlayThumbnailCallback extends RequestCallBack<File> {
    final DocumentClient client;
    final DocumentClient.ThumbnailListener listener;
    final String localPath;
    final String docId;

    PlayThumbnailCallback(DocumentClient client, DocumentClient.ThumbnailListener listener, String localPath, String docId) {
        this.client = client;
        this.listener = listener;
        this.localPath = localPath;
        this.docId = docId;
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        if (listener != null) {
            File file = new File(localPath);
            // The size is read from localPath, not from responseInfo. For example, a 0-byte file
            // is deleted and reported as a failure, while a 1-byte file counts as success.
            if (file.length() == 0) {
                file.delete();
                // Both the error and the TimedInfo are null in this case, so listeners must accept
                // nulls here.
                listener.onFailure(docId, null, null);
            } else {
                listener.onSuccess(docId);
            }
        }
    }

    @Override
    public void onFailure(HttpException error, String respStr) {
        LoginErrorParser parser = LoginErrorParser.getInstance();
        TimedInfo timedInfo = parser.parseError(respStr, error, client.context);
        if (listener != null) {
            listener.onFailure(docId, error, timedInfo);
        }
    }
}
