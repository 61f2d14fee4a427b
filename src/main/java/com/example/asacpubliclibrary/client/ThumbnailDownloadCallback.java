/*
 * Reports the result of getThumbnail's download to a ThumbnailListener, keyed by docId, so a
 * caller requesting many thumbnails can tell which one finished or failed. Errors become a
 * TimedInfo through LoginErrorParser.
 */
package com.example.asacpubliclibrary.client;

import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.ssl.error.LoginErrorParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class ThumbnailDownloadCallback extends RequestCallBack<File> {

    final DocumentClient client;
    final DocumentClient.ThumbnailListener listener;
    final String docId;

    ThumbnailDownloadCallback(DocumentClient client, DocumentClient.ThumbnailListener listener, String docId) {
        this.client = client;
        this.listener = listener;
        this.docId = docId;
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        // Unlike PlayThumbnailCallback, the written file is not checked, so an empty download
        // still counts as a success.
        if (listener != null) {
            listener.onSuccess(docId);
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
