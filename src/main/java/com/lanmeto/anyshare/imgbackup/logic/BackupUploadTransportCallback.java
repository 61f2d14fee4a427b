/*
 * Translates transport events into fields on the task's upload data and reports each change
 * through notifyListener. Progress moves to 1 while bytes flow, 4 once they are committed, 6 when
 * the server sends a prepared message, 3 on finish and 5 on error. Error 403014 with extra data is
 * not reported directly. It starts a metadata lookup whose BackupRetryCallback decides between 3
 * and 5. When the network is unusable, onError changes nothing and sends no report.
 */
package com.lanmeto.anyshare.imgbackup.logic;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.Logger;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.TransportClient;
import com.example.asacpubliclibrary.utils.SdcardFileUtil;

class BackupUploadTransportCallback implements TransportClient.UploadCallback {
    final BackupUploadTask task;

    BackupUploadTransportCallback(BackupUploadTask task) {
        this.task = task;
    }

    @Override
    public void onProgress(long currentLength, long totalLength, String speed) {
            task.task.setProgress(1);
            // The percentage is the byte ratio times 100, cut to an int: 512 of 2048 gives 0.25,
            // so 25.
            int value = (int) (((float) currentLength / totalLength) * 100);
            task.task.setStatus(value);
            task.task.speed = speed;
            // sizeProgress holds both sizes as formatted text, like "x / y", for display.
            String process = String.format("%s / %s", SdcardFileUtil.formatSize(currentLength),
                    SdcardFileUtil.formatSize(totalLength));
            task.task.sizeProgress=process;
            task.notifyListener();
    }

    @Override
    public void onBytesCommitted(long currentLength, long totalLength) {
        task.task.setProgress(4);
        task.notifyListener();
    }

    @Override
    public void onError(Exception ex, TimedInfo error) {
        if (error != null) {
            Logger.logInfo("BackupTask",
                    "BackupTask" + "" + "error" + "code:" + error.count + " errorMsg:" + error.name);
        }
        if (ex != null) {
            Logger.logInfo("BackupTask", "BackupTask" + "" + "e:" + ex.getMessage());
        }
        // With no usable network the error is dropped here: the task keeps its previous state and
        // the listener is not told.
        if (NetworkCheckUtils.canUseNetwork(task.context)) {
            if (error != null
                    && error.count == 403014
                    && task.task.getExtra() != null) {
                // look up the uploaded file's metadata to complete the task
                final String docid = task.task.getExtra().url;
                // The extra's url is used as the docid and its token as the otag for the metadata
                // request.
                final String otag = task.task.getExtra().token;
                task.backupClient.getMetadata(docid,
                        otag,
                        new BackupRetryCallback(this, docid, otag, ex, error));
            } else {
                // Without a server error, errorCode and totalSize become -1, and uploadId and
                // errorMsg both get the server-timeout string. BackupUploadListener reads
                // errorCode, uploadId and totalSize.
                task.task.setProgress(5);
                task.task.exception = ex;
                task.task.errorCode = (error != null) ? error.count : -1;
                task.task.uploadId = (error != null) ? error.name :
                        ResourceUtils.getString(R.string.login_config_server_timeout,
                                task.context);
                task.task.errorMsg = (error != null) ? error.path :
                        ResourceUtils.getString(R.string.login_config_server_timeout, task.context);
                task.task.totalSize = error != null ? error.time : -1L;
                task.notifyListener();
            }
        }
    }

    @Override
    public void onUploadPrepared(String message) {
        // The prepared message becomes parentPath, and uploadMode is switched to 3.
        task.task.setProgress(6);
        task.task.parentPath = message;
        task.task.uploadMode = 3;
        task.notifyListener();
    }

    @Override
    public void onUploadFinished(String docid, String otag, long modified, String display) {
        task.task.setProgress(3);
        ANObjectItem item = new ANObjectItem();
        item.display = display;
        item.docname = display;
        item.size = task.task.getFileInfo().fileSize;
        item.docid = docid;
        item.otag = otag;
        item.doctype = task.task.getObjectItem().doctype;
        item.mModified = modified;
        item.mIsDirectory = false;
        item.attr = 268457300;
        // The parent path is the docid up to its last "/", so "a/b/c" gives "a/b". A docid without
        // "/" makes substring(0, -1) throw.
        item.mParentPath = item.docid.substring(0, item.docid.lastIndexOf("/"));
        task.task.targetItem = item;
        task.notifyListener();
    }
}
