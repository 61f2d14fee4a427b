/*
 * Turns the transfer events of one upload into reports to the static
 * Five_TransportClient.backupCallback, and ends the upload through client.finishUpload with the
 * saved docId, rev and name. Upload events (loading, pause and failure) are passed on only when
 * backupCallback is set. startTime and lastLoaded carry the rate window from one onLoading call to
 * the next.
 */
package com.example.asacpubliclibrary.zfive.client;

import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;
import com.example.asacpubliclibrary.zfive.error.ErrorParser;
import com.example.asacpubliclibrary.zfive.utils.Five_SdcardFileUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class FileUploadCallback extends RequestCallBack<String> {
    final Five_TransportClient client;
    final String docId;
    final String rev;
    final String name;
    long startTime = System.currentTimeMillis();
    long lastLoaded = 0;

    FileUploadCallback(Five_TransportClient client, String docId, String rev, String name) {
        this.client = client;
        this.docId = docId;
        this.rev = rev;
        this.name = name;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        client.finishUpload(docId, rev, name);
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        // Progress events where both values are 0 carry no information
        if (current == 0 && 0 == total) {
            return;
        }
        String rate = "0KB/s";
        // The first progress event sets the baseline, so bytes sent before it are not counted
        // toward the rate.
        if (lastLoaded == 0) {
            lastLoaded = current;
        }
        long endTime = System.currentTimeMillis();
        long timeUsed = endTime - startTime;
        long received = current - lastLoaded;
        // A rate is computed only after a window of more than one second; until then "0KB/s" is
        // reported. Example: 2,048,000 bytes in 2000 ms gives 1,024,000 bytes/s for formatSize.
        if (timeUsed > 1000) {
            long speed = received * 1000 / timeUsed;
            rate = Five_SdcardFileUtil.formatSize(speed) + "/s";
            // This starts the next window from this event.
            startTime = endTime;
            lastLoaded = current;
        }
        if (Five_TransportClient.backupCallback != null) {
            Five_TransportClient.backupCallback.onProgressSpeed(current, total, rate);
        }
    }

    @Override
    public void onPause(long total, long current) {
        if (Five_TransportClient.backupCallback != null) {
            Five_TransportClient.backupCallback.onProgress(current, total);
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        if (Five_TransportClient.backupCallback != null) {
            ErrorInfo result = ErrorParser.getInstance().parseError(s, e, client.context);
            Five_TransportClient.backupCallback.onUploadError(e, result);
        }
    }
}
