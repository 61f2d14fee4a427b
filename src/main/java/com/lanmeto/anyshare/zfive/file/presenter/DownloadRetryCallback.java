/*
 * Handles the permission check that DownloadCheckCallback starts for an item that needs fetching.
 * It reads the item, the batch flag and the presenter through that parent. A grant starts the
 * download and moves the queue on. A refusal is reported the way the no-permission error is there,
 * and a failed check shows a toast and skips the item. When downloadAllFlag is set, grant and
 * refusal both only clear the queue.
 */
package com.lanmeto.anyshare.zfive.file.presenter;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.global.TransportEvents;
import com.lanmeto.anyshare.zfive.transport.logic.DownloadServiceFacade;
import com.lanmeto.anyshare.zfive.util.ListUtil;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;
import com.example.asacpubliclibrary.zfive.client.FiveApiClient;

import org.greenrobot.eventbus.EventBus;

class DownloadRetryCallback implements FiveApiClient.PermCheckCallback {
    final DownloadCheckCallback parent;

    DownloadRetryCallback(DownloadCheckCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess() {
        if (parent.presenter.downloadAllFlag) {
            if (!ListUtil.isEmpty(parent.presenter.downloadQueue)) {
                ListUtil.clear(parent.presenter.downloadQueue);
            }
            return;
        }
        // The item leaves the queue before its download is handed to DownloadServiceFacade. Only
        // downloadTotal is raised here, while a refusal raises both counters.
        parent.presenter.downloadQueue.remove(parent.item);
        parent.presenter.downloadTotal++;
        Five_ANObjectItem item = parent.item;
        DownloadServiceFacade.getInstance().startDownload(item, parent.isBatch);
        // The ProgressEvent is posted only while isBatchDownload is false, and the flag is set at
        // once, so later grants skip the post.
        if (!parent.presenter.isBatchDownload) {
            parent.presenter.isBatchDownload = true;
            EventBus.getDefault().post(new TransportEvents.ProgressEvent(5));
        }
        parent.presenter.onOperationFinished(parent.presenter.downloadQueue.size(), parent.isBatch);
        parent.presenter.startDownloadQueue(parent.isBatch);
    }

    @Override
    public void onRejected() {
        if (parent.presenter.downloadAllFlag) {
            if (!ListUtil.isEmpty(parent.presenter.downloadQueue)) {
                ListUtil.clear(parent.presenter.downloadQueue);
            }
            return;
        }
        parent.presenter.downloadTotal++;
        parent.presenter.downloadDone++;
        String prompt = ResourceUtil.getString(R.string.dialog_title_prompt, parent.presenter.context);
        String message = String.format(ResourceUtil.getString(R.string.dialog_download_no_permission_do_operation, parent.presenter.context),
                parent.item.docname);
        // As in DownloadCheckCallback, single mode removes and reports without starting the next
        // item. Batch mode leaves that choice to the moveDialog listener, which receives this
        // callback.
        if (parent.presenter.singleDownload) {
            ToastUtils.showToastText(parent.presenter.context, message);
            parent.presenter.downloadQueue.remove(parent.item);
            parent.presenter.onOperationFinished(parent.presenter.downloadQueue.size(), parent.isBatch);
        } else {
            parent.presenter.moveDialog.showPromptDialog(prompt, message);
            parent.presenter.moveDialog.setClickListener(new RetryNoPermissionDialogCallback(this));
        }
    }

    @Override
    public void onFailure(ErrorInfo fileDetail) {
        // A failed check leaves the counters alone and ignores downloadAllFlag. It removes the
        // item and continues the queue.
        if (fileDetail.fileType == -1001) {
            ToastUtils.showToastRes(parent.presenter.context, R.string.network_connect_failure);
        } else {
            if (fileDetail.fileType == -10000) {
                ToastUtils.showToastRes(parent.presenter.context, R.string.login_config_server_timeout);
            } else {
                ToastUtils.showToastText(parent.presenter.context, fileDetail.fileName);
            }
        }
        parent.presenter.downloadQueue.remove(parent.item);
        parent.presenter.onOperationFinished(parent.presenter.downloadQueue.size(), parent.isBatch);
        parent.presenter.startDownloadQueue(parent.isBatch);
    }
}
