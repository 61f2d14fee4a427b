/*
 * Drives a chunked upload one part at a time, with each instance covering part partIndex of file.
 * When the server accepts the part, FileUtils.isFullChunk decides whether it filled a whole chunk.
 * A full chunk starts the request for partIndex + 1 through client.uploadPart before
 * onPartUploaded is reported. A shorter chunk ends the chain with onLastPartUploaded. Progress,
 * speed and errors all go to client.uploadCallback, which must be a
 * TransportClient.ExtendedUploadCallback for the casts to succeed.
 */
package com.example.asacpubliclibrary.client;

import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.ssl.error.LoginErrorParser;
import com.example.asacpubliclibrary.utils.FileUtils;
import com.example.asacpubliclibrary.utils.SdcardFileUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

import org.apache.http.Header;

/**
 * 分片上传回调：当前分片已满时继续上传下一片
 */
class PartUploadCallBack extends RequestCallBack<String> {

    final TransportClient client;

    final File file;

    final int chunkSize;

    /**
     * 1-based: part 1 starts at byte 0 of the file, as the offset computed in onLoading shows.
     */
    final int partIndex;

    final String docId;
    final String rev;
    final String name;
    final String uploadId;
    /**
     * Passed unchanged to onPartUploaded and onLastPartUploaded.
     */
    final int partLength;

    /**
     * Start of the current speed window. lastBytes is the file-wide byte count at that start, and
     * it stays 0 until the first progress event sets it.
     */
    private long startTime = System.currentTimeMillis();
    private long lastBytes = 0;

    PartUploadCallBack(TransportClient client, File file, int chunkSize,
                         int partIndex, String docId, final String rev, final String name, String uploadId, int partLength) {
        this.client = client;
        this.file = file;
        this.chunkSize = chunkSize;
        this.partIndex = partIndex;
        this.docId = docId;
        this.rev = rev;
        this.name = name;
        this.uploadId = uploadId;
        this.partLength = partLength;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        Header[] headers = responseInfo.getAllHeaders();
        String etag = null;
        // The header name is matched case-insensitively; etag stays null when the reply has none
        // and is reported as null.
        for (Header header : headers) {
            if ("etag".equalsIgnoreCase(header.getName())) {
                etag = header.getValue();
                break;
            }
        }
        if (FileUtils.isFullChunk(file, chunkSize, partIndex)) {
            int nextIndex = partIndex + 1;
            client.uploadPart(docId, file, rev, name, uploadId, chunkSize, nextIndex);
            if (client.uploadCallback != null) {
                ((TransportClient.ExtendedUploadCallback) client.uploadCallback).onPartUploaded(uploadId, partIndex, etag, partLength, nextIndex);
            }
        } else {
            if (client.uploadCallback != null) {
                ((TransportClient.ExtendedUploadCallback) client.uploadCallback).onLastPartUploaded(uploadId, partIndex, etag, partLength);
            }
        }
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        if (current != 0 || 0 != total) {

            // Converts bytes sent in this part into bytes sent in the whole file; the long cast
            // keeps the product from overflowing int. Example: chunkSize 4,194,304, partIndex 3
            // and current 1,000,000 give 1,000,000 + 2 × 4,194,304 = 9,388,608.
            long loaded = current + (long) (partIndex - 1) * chunkSize;
            if (lastBytes == 0) {
                lastBytes = loaded;
            }

            String progressspeed = "0KB/s";
            long nowTime = System.currentTimeMillis();
            long timeDiffer = nowTime - startTime;
            long deltaBytes = loaded - lastBytes;

            // The speed is recomputed only after more than 1000 ms; until then "0KB/s" is reported
            // with the position.
            if (timeDiffer > 1000) {
                long speed = (deltaBytes * 1000L) / timeDiffer;
                progressspeed = SdcardFileUtil.formatSize(speed) + "/s";
                startTime = nowTime;
                lastBytes = loaded;
            }

            if (client.uploadCallback != null) {
                ((TransportClient.ExtendedUploadCallback) client.uploadCallback).onProgress(loaded, file.length(), progressspeed);
            }
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        if (client.uploadCallback != null) {
            TimedInfo timeinfo = LoginErrorParser.getInstance().parseError(s, e, client.context) ;
            ((TransportClient.ExtendedUploadCallback) client.uploadCallback)
                    .onChunkError(partIndex, e, timeinfo);
        }
    }
}
