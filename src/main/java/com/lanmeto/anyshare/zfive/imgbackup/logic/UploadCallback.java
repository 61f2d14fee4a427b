/*
 * Turns transport upload events for one ImgUploader into updates on its task record, and calls
 * notifyResult after each update. Each event writes its own progress code, and some fields carry
 * other data: status holds the percentage, taskId the speed text and fileName the "sent / total"
 * size text. An error with code 403014 and task extras present is not reported directly. It is
 * passed to a metadata lookup, and its DocInfoCallback finishes the task.
 */
package com.lanmeto.anyshare.zfive.imgbackup.logic;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.DebugLog;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;
import com.example.asacpubliclibrary.zfive.client.Five_TransportClient;
import com.example.asacpubliclibrary.zfive.utils.Five_SdcardFileUtil;

class UploadCallback implements Five_TransportClient.UploadCallback
{
    final ImgUploader task;

    UploadCallback(ImgUploader task)
    {
        this.task = task;
    }

    @Override
    public void onProgressSpeed(long currentProgress, long totalSize, String speed) {
        task.task.setProgress(1);
        // Percentage of bytes sent, computed in float and then truncated; e.g. 512 of 2048 gives
        // 25.
        task.task.setStatus((int) ((float) currentProgress / totalSize * 100));
        task.task.taskId = speed;
        task.task.fileName =
                String.format("%s / %s", Five_SdcardFileUtil.formatSize(currentProgress),
                        Five_SdcardFileUtil.formatSize(totalSize));
        task.notifyResult();
    }

    @Override
    public void onProgress(long progress, long total) {
        task.task.setProgress(4);
        task.notifyResult();
    }

    @Override
    public void onUploadError(Exception e, ErrorInfo info) {
        if (info != null) {
            DebugLog.logInfo("Five_BackupTask",
                    "Five_BackupTask" + "errorcode:" + info.fileType + " errorMsg:"
                            + info.fileName);
        }
        if (e != null) {
            DebugLog.logInfo("Five_BackupTask", "Five_BackupTask" + "e:" + e.getMessage());
        }

        // After the two log lines, the error is dropped with no task update or notify whenever
        // NetworkCheckUtils.shouldBlockImageBackup returns false.
        if(!NetworkCheckUtils.shouldBlockImageBackup(task.context)) {
            return;
        }
        // 403014: 已存在同名文件，改为读取服务器上的文件信息
        if (info != null && info.fileType == 403014
                && null != task.task.getExtras()) {
            // The extras' url and fileName are passed as docId and otag. The original exception
            // and info go along so DocInfoCallback can report them if the metadata lookup fails.
            String docId = task.task.getExtras().url;
            String otag = task.task.getExtras().fileName;
            // Listeners get no update on this path until the metadata lookup calls back.
            task.folderClient.getMetadata(docId, otag, new DocInfoCallback(this,docId, otag, e, info));
        } else {
            task.task.setProgress(5);
            task.task.error = e;
            task.task.errorCode = info != null ? info.fileType : -1;
            // Without error info, parentPath and uploadId hold the localized server-timeout text,
            // and uploadedSize and errorCode hold -1.
            task.task.parentPath =
                    info != null ? info.fileName : ResourceUtil.getString((R.string.login_config_server_timeout), task.context);
            task.task.uploadId =
                    info != null ? info.fileId : ResourceUtil.getString((R.string.login_config_server_timeout), task.context);
            task.task.uploadedSize = info != null ? info.sizeBytes : -1;
            task.notifyResult();
        }
    }

    @Override
    public void onUploadInfo(String docid, String otag, long mtime, String display) {
        task.task.setProgress(3);
        Five_ANObjectItem serverItem = new Five_ANObjectItem();
        serverItem.display = display;
        serverItem.docname = display;
        serverItem.size = task.task.getFileInfo().fileSize;
        serverItem.docid = docid;
        serverItem.otag = otag;
        serverItem.doctype = task.task.getParentItem().doctype;
        serverItem.mModified = mtime;
        serverItem.mIsDirectory = false;
        // Builds the same fields as DocInfoCallback.onSuccess; docid must contain "/", since the
        // parent path is everything before the last one.
        serverItem.attr = 0x10005554;
        serverItem.mParentPath =
                serverItem.docid.substring(0, serverItem.docid.lastIndexOf("/"));
        task.task.objectItem = serverItem;
        task.notifyResult();
    }

    @Override
    public void onUploadDone(String sha1Filepath) {
        // The finished event stores sha1Filepath in mimeType and sets priority to 3.
        task.task.setProgress(6);
        task.task.mimeType = sha1Filepath;
        task.task.priority = 3;
        task.notifyResult();
    }
}
