/*
 * Turns TransportClient download events for one DownloadTask into changes to that task's
 * DownloadTaskData, then calls the task's notifyListener. Progress and finish events update the
 * status, the percentage and the "current / total" text. Parse and general errors set a failure
 * status, an error code and a message. Two events restart the same task through startDownload: an
 * error whose count is 400002, after the cached file is deleted, and onComplete, after the needed
 * watermark type is stored. Errors that isAuthError matches, and any other error while the network
 * is unusable, leave the task data unchanged.
 */
package com.lanmeto.anyshare.transport.logic;

import android.text.TextUtils;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.transport.bean.DownloadTaskData;
import com.lanmeto.anyshare.util.Logger;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.TransportClient;
import com.example.asacpubliclibrary.utils.SdcardFileUtil;

/**
 * The constructor takes waterMarkType before rev, and DownloadTask passes the arguments in that
 * order.
 */
class DownloadTaskCallback implements TransportClient.DownloadCallback {
    /**
     * The four strings are kept so that restarts reuse the same document, revision, path and
     * watermark type.
     */
    final String docid;
    final String rev;
    final String savePath;
    final String waterMarkType;
    final DownloadTask task;

    DownloadTaskCallback(DownloadTask downloadTask, String docid,
                         String waterMarkType,String rev, String savePath) {
        this.task=downloadTask;
        this.docid = docid;
        this.rev = rev;
        this.savePath = savePath;
        this.waterMarkType = waterMarkType;
    }

    @Override
    public void onProgress(long current, long total, String speed) {
        task.taskData.status = DownloadTaskData.TASK_STATUS_DOWNLOADING;
        // Float division, then scaling. For example, current 512 of total 2048 gives 0.25 × 100 =
        // 25. With a total of 0 the quotient is NaN or infinity, which the int cast turns into 0
        // or Integer.MAX_VALUE.
        task.taskData.progress = (int) ((((float) current) / total) * 100f);
        String currentsize = SdcardFileUtil.formatSize(current);
        // The total text comes from the task's stored size, not from the total argument.
        String totalsize = SdcardFileUtil.formatSize(task.taskData.size);
        task.taskData.sizeprogress = String.format(
                "%s / %s", currentsize, totalsize);
        // An empty or null speed keeps the previous value instead of blanking it.
        if (!TextUtils.isEmpty(speed)) {
            task.taskData.speed = speed;
        }
        task.notifyListener();
    }

    @Override
    public void onParseError(Exception e, String errorString) {
        // Only the "json_error" string is handled. Any other parse error leaves the task unchanged
        // and the listener unnotified.
        if ("json_error".equals(errorString)) {
            task.taskData.status = DownloadTaskData.TASK_STATUS_FAILURE;
            // 400001 is one of the codes that DownloadTaskListener's case 5 ends as failure rather
            // than pause.
            task.taskData.errorCode = 400001;
            task.taskData.errormsg = ResourceUtils.getString(R.string.watermark_make_server_notvalid, task.context);
            task.taskData.speed = "0KB/s";
            task.notifyListener();
        }
    }

    @Override
    public void onError(Exception e, TimedInfo errorInfo) {
        // the server asks for the download to be restarted with a new path
        if (errorInfo != null && errorInfo.count == 400002) {
            // Restarts with the same docid, rev, savePath and waterMarkType after deleteCachedFile.
            DownloadServiceClient.getInstance().deleteCachedFile(docid, waterMarkType);
            task.startDownload(docid, rev, savePath, waterMarkType);
        } else {

            if (e != null) {
                // Every error that does not restart the task is logged, including those that
                // return early below.
                Logger.logInfo("DownloadTask", "DownloadTask-->e-->" + e.getMessage());
            }
            if (errorInfo != null) {
                Logger.logInfo("DownloadTask", "DownloadTask-->errorInfo-->" + errorInfo.count + "-->" + errorInfo.name);
                if (task.isAuthError(errorInfo.count)) {
                    return;
                }
            }

            // When the network is unusable nothing is recorded and the listener is not called.
            if (NetworkCheckUtils.isNetworkUsable(task.context)) {
                task.taskData.status = DownloadTaskData.TASK_STATUS_FAILURE;
                // Without errorInfo the code is -1, and the message falls back to a string
                // resource.
                task.taskData.errorCode = errorInfo != null ? errorInfo.count : -1;
                task.taskData.errormsg = errorInfo != null ? errorInfo.name : ResourceUtils.getString(R.string.login_config_server_timeout, task.context);
                // errorInfo.time is stored as fileTransportLimitSize, or -1 when no errorInfo is
                // given.
                task.taskData.fileTransportLimitSize = errorInfo != null ? errorInfo.time : -1L;
                task.taskData.speed = "0KB/s";
                task.notifyListener();
            }
        }
    }

    @Override
    public void onFinish() {
        task.finished = true;
        task.taskData.status = DownloadTaskData.TASK_STATUS_COMPLETED;
        // Both sides of the text come from taskData.size, so a finished task reads its full size
        // as done.
        String currentsize = SdcardFileUtil.formatSize(task.taskData.size);
        String totalsize = SdcardFileUtil.formatSize(task.taskData.size);
        task.taskData.sizeprogress = String.format("%s / %s", currentsize, totalsize);
        // Stamps the finish time, in epoch milliseconds, on the item that travels with the task to
        // the listener.
        task.taskData.objectItem.mDownloadDate = System.currentTimeMillis();
        task.notifyListener();
    }

    @Override
    public void onComplete(String neededWaterMarkType) {
        // neededWaterMarkType is stored as the docid's watermark type, and the download restarts
        // with it.
        DownloadServiceClient.getInstance().updateWaterMarkType(docid, neededWaterMarkType);
        task.startDownload(docid, rev, savePath, neededWaterMarkType);
    }
}
