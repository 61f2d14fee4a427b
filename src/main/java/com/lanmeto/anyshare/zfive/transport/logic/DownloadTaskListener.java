/*
 * Turns transport client callbacks for one download into changes on the owning DownloadTask's
 * record, then calls notifyCallback so the task callback can save and broadcast them. Progress
 * reports fill in the percentage, size label and speed. A cancel report marks the task completed
 * and stamps the download date. Failures and errors either restart the download with the kept
 * docid, tag, save path and watermark type, or mark the task failed. onDownloadDone does not
 * finish the task; it restarts the download with the watermark type it receives.
 */
package com.lanmeto.anyshare.zfive.transport.logic;

import android.text.TextUtils;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.transport.bean.Five_DownloadTaskData;
import com.lanmeto.anyshare.zfive.util.DebugLog;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;
import com.example.asacpubliclibrary.zfive.client.Five_TransportClient;
import com.example.asacpubliclibrary.zfive.utils.Five_SdcardFileUtil;

/**
 * @描述 下载任务回调监听器
 */
class DownloadTaskListener implements Five_TransportClient.DownloadCallback {
    final DownloadTask task;
    final String savePath;
    final String docid;
    final String waterMarkType;
    final String tag;

    /**
     * otag is kept as tag; all of them are reused when the download is restarted.
     */
    DownloadTaskListener(DownloadTask task, String docid, String waterMarkType, String otag, String savePath) {
        this.task = task;
        this.docid = docid;
        this.waterMarkType = waterMarkType;
        this.savePath = savePath;
        this.tag = otag;
    }

    @Override
    public void onDownloadProgress(long bytes, long total, String speed) {
        task.task.status = Five_DownloadTaskData.TASK_STATUS_DOWNLOADING;
        // Gives an integer percentage: 512 of 2048 bytes gives 0.25 * 100 = 25. When total is 0,
        // the result is 0 if bytes is 0 (NaN casts to 0) and Integer.MAX_VALUE otherwise.
        task.task.progress = (int) (bytes / (float) total * 100.0f);
        // The right side of the label uses the task's stored size, not the total from this
        // callback.
        String sizeProgress = String.format("%s / %s", Five_SdcardFileUtil.formatSize(bytes), Five_SdcardFileUtil.formatSize(task.task.size));
        task.task.sizeprogress = sizeProgress;
        // An empty speed keeps the last value shown.
        if (!TextUtils.isEmpty(speed)) {
            task.task.speed = speed;
        }
        task.notifyCallback();
    }

    @Override
    public void onDownloadFailure(Exception e, String errMsg) {
        // Only the json_error message is handled. Any other failure message leaves the task and
        // the callback untouched.
        if ("json_error".equals(errMsg)) {
            task.task.status = Five_DownloadTaskData.TASK_STATUS_FAILURE;
            // 400001 is one of the codes DownloadTaskCallback turns into a failure rather than a
            // pause.
            task.task.errorCode = 400001;
            task.task.errormsg = ResourceUtil.getString(R.string.watermark_make_server_notvalid, task.context);
            task.task.speed = "0KB/s";
            task.notifyCallback();
        }
    }

    @Override
    public void onDownloadError(Exception e, ErrorInfo errorInfo) {
        // 400002 calls deleteCachedFile with docid and waterMarkType, then downloads again to
        // savePath without notifying.
        if (errorInfo != null && errorInfo.fileType == 400002) {
            DownloadServiceFacade.getInstance().deleteCachedFile(docid, waterMarkType);
            task.download(docid, tag, savePath, waterMarkType);
            return;
        }
        // Logging only; neither value changes the outcome.
        if (e != null) {
            DebugLog.logInfo("Five_DownloadTask", "Five_DownloadTask-->e-->" + e.getMessage());
        }
        if (errorInfo != null) {
            DebugLog.logInfo("Five_DownloadTask", "Five_DownloadTask-->errorInfo-->" + errorInfo.fileType + "-->" + errorInfo.fileName);
            // Codes that isAuthError accepts return without changing the status or notifying.
            if (task.isAuthError(errorInfo.fileType)) {
                return;
            }
        }

        // When shouldBlockUpload is false, nothing is set or notified. Without errorInfo, the code
        // is -1, the message is a timeout string and the limit is -1.
        if (NetworkCheckUtils.shouldBlockUpload(task.context)) {
            task.task.status = Five_DownloadTaskData.TASK_STATUS_FAILURE;
            task.task.errorCode = errorInfo != null ? errorInfo.fileType : -1;
            task.task.errormsg = errorInfo != null ? errorInfo.fileName : ResourceUtil.getString(R.string.login_config_server_timeout, task.context);
            task.task.fileTransportLimitSize = errorInfo != null ? errorInfo.sizeBytes : -1L;
            task.task.speed = "0KB/s";
            task.notifyCallback();
        }
    }

    @Override
    public void onDownloadCancel() {
        task.done = true;
        task.task.status = Five_DownloadTaskData.TASK_STATUS_COMPLETED;
        // The label shows the full size on both sides, such as "2MB / 2MB".
        String sizeProgress = String.format("%s / %s", Five_SdcardFileUtil.formatSize(task.task.size), Five_SdcardFileUtil.formatSize(task.task.size));
        task.task.sizeprogress = sizeProgress;

        // The date is written to the item the task holds, which DownloadTaskCallback later stores
        // in downloaded history.
        task.task.objectItem.mDownloadDate =System.currentTimeMillis();

        task.notifyCallback();
    }

    @Override
    public void onDownloadDone(String neededWaterMarkType) {
        // neededWaterMarkType is recorded as the task's watermark type, and the download is started
        // again with it and the same docid, tag and save path.
        DownloadServiceFacade.getInstance().updateWaterMarkType(docid, neededWaterMarkType);
        task.download(docid, tag, savePath, neededWaterMarkType);
    }
}
