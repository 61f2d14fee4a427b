/*
 * Passes download progress, completion and failure to TransportClient's download callback. The
 * speed string is worked out from the bytes received over windows longer than one second.
 */
package com.example.asacpubliclibrary.client;

import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.ssl.error.LoginErrorParser;
import com.example.asacpubliclibrary.utils.SdcardFileUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class FileProgressCallBack extends RequestCallBack<File> {
    final TransportClient client;
    /**
     * Start of the current speed window. It starts when the object is built and moves forward each
     * time a speed is computed.
     */
    private long startTime = System.currentTimeMillis();
    /**
     * Byte count at the window start; it stays 0 until the first callback with a nonzero count.
     */
    private long lastBytes = 0;

    FileProgressCallBack(TransportClient client) {
        this.client = client;
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        super.onLoading(total, current, isUploading);
        if (lastBytes == 0) {
            lastBytes = current;
        }

        String downloadSpeed = "0KB/s";
        long nowTime = System.currentTimeMillis();
        long timeDiffer = nowTime - startTime;
        long downloadSize = current - lastBytes;

        // Between windows "0KB/s" is reported. For example, 512000 bytes over 2000 ms gives 512000
        // * 1000 / 2000 = 256000 bytes per second.
        if (timeDiffer > 1000) {
            long speed = (downloadSize * 1000L) / timeDiffer;
            downloadSpeed = SdcardFileUtil.formatSize(speed) + "/s";
            startTime = nowTime;
            lastBytes = current;
        }

        if (client.downloadCallback != null) {
            client.downloadCallback.onProgress(current, total, downloadSpeed);
        }
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        if (client.downloadCallback != null) {
            client.downloadCallback.onFinish();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        // The error is parsed even when no download callback is registered.
        TimedInfo timeinfo = LoginErrorParser.getInstance().parseError(s, e, client.context) ;
        if (client.downloadCallback != null) {
            client.downloadCallback.onError(e, timeinfo);
        }
    }
}
