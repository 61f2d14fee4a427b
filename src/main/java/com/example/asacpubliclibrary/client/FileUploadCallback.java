/*
 * Follows one file data transfer and reports its progress, speed, pauses and failures to
 * TransportClient.sharedUploadCallback. On success it calls client.sendUploadNotice with the
 * docId, rev and name it was built with. lastTime and lastBytes keep the previous speed sample
 * between onLoading calls.
 */
package com.example.asacpubliclibrary.client;

import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.ssl.error.LoginErrorParser;
import com.example.asacpubliclibrary.utils.SdcardFileUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 文件传输进度回调
 */
class FileUploadCallback extends RequestCallBack<String> {

    /**
     * 外部client引用
     */
    final TransportClient client;

    final String docId;

    final String rev;

    final String name;
    
    /**
     * Time of the last speed sample in milliseconds; it starts at construction.
     */
    long lastTime = System.currentTimeMillis();

    /**
     * Byte count at the last speed sample; 0 means no baseline yet.
     */
    long lastBytes = 0;


    FileUploadCallback(TransportClient client, String docId, String rev, String name) {
        this.client = client;
        this.docId = docId;
        this.rev = rev;
        this.name = name;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // The notice call receives the same docId, rev and name that came from the authorisation
        // reply.
        client.sendUploadNotice(docId, rev, name);

    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        // A report of 0 of 0 carries no progress and is dropped without notifying the listener.
        if(current == 0 && 0 == total){
            return;
        }
        // The first report with data becomes the baseline, so the first speed sample counts only
        // bytes sent after it.
        if (lastBytes == 0) {
            lastBytes = current;
        }
        String speedStr = "0KB/s";
        long currentTime = System.currentTimeMillis();
        long timeInterval = currentTime - lastTime;
        long speed = current - lastBytes;
        // Speed is refreshed only after more than 1000 ms; until then 0KB/s is sent. For example,
        // 3,000,000 bytes over 1,500 ms gives 3,000,000 * 1000 / 1,500 = 2,000,000 bytes per
        // second.
        if (timeInterval > 1000) {
            speedStr = SdcardFileUtil.formatSize(speed * 1000 / timeInterval) + "/s";
            lastTime = currentTime;
            lastBytes = current;
        }
        if (TransportClient.sharedUploadCallback != null) {
            TransportClient.sharedUploadCallback.onProgress(current, total, speedStr);
        }
    }

    @Override
    public void onPause(long current, long total) {
        if (TransportClient.sharedUploadCallback != null) {
            // onBytesCommitted receives total first and current second, the reverse of this
            // method's parameter order.
            TransportClient.sharedUploadCallback.onBytesCommitted(total, current);
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        if (TransportClient.sharedUploadCallback != null) {
            // The error is parsed only when a shared listener exists to receive the result.
            TimedInfo timedInfo = LoginErrorParser.getInstance().parseError(s, e, client.context);
            TransportClient.sharedUploadCallback.onError(e, timedInfo);
        }
    }
    
}
