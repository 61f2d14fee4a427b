/*
 * Receives the download-permission result for the item held by a DownloadItemInfoCallback, and
 * reaches the presenter, the item and fromBatch through that callback. An allowed item is handed
 * to DownloadServiceClient as a new task and the queue advances. A denied item counts as finished
 * and its message is shown. Errors show a message and the queue advances. In batchMode, both
 * allowed and denied results just empty downloadList.
 */
package com.lanmeto.anyshare.file.presenter;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.global.TaskEvents;
import com.lanmeto.anyshare.transport.logic.DownloadServiceClient;
import com.lanmeto.anyshare.util.CollectionUtil;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.DocApiClient;

import org.greenrobot.eventbus.EventBus;

class DownloadPermissionCallback implements DocApiClient.PermissionCallback {
    /**
     * The originating metadata callback, which is the source of the presenter, item and fromBatch
     * used below.
     */
    final DownloadItemInfoCallback downloadCallback;

    DownloadPermissionCallback(DownloadItemInfoCallback downloadCallback) {
        this.downloadCallback = downloadCallback;
    }

    @Override
    public void onAllowed() {
        if (CloudFileOperatePresenter.batchMode) {
            if (!CollectionUtil.isEmpty(downloadCallback.presenter.downloadList)) {
                CollectionUtil.clear(downloadCallback.presenter.downloadList);
            }
        } else {
            downloadCallback.presenter.downloadList.remove(downloadCallback.item);
            // Only totalTasks rises here, because the task is queued and not yet done; a denial
            // below raises both counters.
            downloadCallback.presenter.totalTasks++;//增加总数
            ANObjectItem anObjectItem = downloadCallback.item;

            //将任务添加到下载队列
            DownloadServiceClient.getInstance().addDownloadTask(anObjectItem, downloadCallback.fromBatch);
            // The adapter event with code 5 is posted only for the first allowed item, because
            // isBatchTransport is set to true just before it.
            if (!downloadCallback.presenter.isBatchTransport) {
                downloadCallback.presenter.isBatchTransport = true;
                EventBus.getDefault().post(new TaskEvents.AdapterEvent(5));
            }
            // Progress is reported after the removal, so the count excludes this item; for
            // example, 4 queued items become 3.
            downloadCallback.presenter.onDownloadFinished(downloadCallback.presenter.downloadList.size(), downloadCallback.fromBatch);
            downloadCallback.presenter.startDownload(downloadCallback.fromBatch);
        }
    }

    @Override
    public void onDenied() {
        if (CloudFileOperatePresenter.batchMode) {
            if (!CollectionUtil.isEmpty(downloadCallback.presenter.downloadList)) {
                CollectionUtil.clear(downloadCallback.presenter.downloadList);
            }
        } else {
            downloadCallback.presenter.totalTasks++;
            downloadCallback.presenter.finishedTasks++;
            String title = ResourceUtils.getString(R.string.dialog_title_prompt, downloadCallback.presenter.context);
            String content = String.format(ResourceUtils.getString(R.string.dialog_download_no_permission_do_operation, downloadCallback.presenter.context), downloadCallback.item.docname);
            // A single transfer shows a toast, removes the item and reports progress. Otherwise
            // uploadDialog is shown, and the item stays in downloadList with no progress report.
            if (downloadCallback.presenter.isSingleTransport) {
                ToastHelper.showToastText(downloadCallback.presenter.context, content);
                downloadCallback.presenter.downloadList.remove(downloadCallback.item);
                downloadCallback.presenter.onDownloadFinished(downloadCallback.presenter.downloadList.size(), downloadCallback.fromBatch);
            } else {
                downloadCallback.presenter.uploadDialog.showDeleteDialog(title, content);
                downloadCallback.presenter.uploadDialog.setOnClickListener(new FileDeleteNoAttrDialogManager.IOnClickLitener() {
                    @Override
                    public void onClick() {
                    }
                });
            }
        }
    }

    @Override
    public void onError(TimedInfo timedInfo) {
        // This path runs in any mode. The message is chosen by count (-1001, -10000, or else the
        // server's name text), then the item is skipped and the next download starts.
        if(timedInfo.count == -1001){
            ToastHelper.showToast(downloadCallback.presenter.context, R.string.network_connect_failure);
        }else if(timedInfo.count == -10000){
            ToastHelper.showToast(downloadCallback.presenter.context, R.string.login_config_server_timeout);
        }else{
            ToastHelper.showToastText(downloadCallback.presenter.context, timedInfo.name);
        }
        downloadCallback.presenter.downloadList.remove(downloadCallback.item);
        downloadCallback.presenter.onDownloadFinished(downloadCallback.presenter.downloadList.size(), downloadCallback.fromBatch);
        downloadCallback.presenter.startDownload(downloadCallback.fromBatch);
    }
}
