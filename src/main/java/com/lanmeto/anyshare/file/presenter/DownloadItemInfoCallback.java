/*
 * Processes fresh metadata for one file that is about to be downloaded and decides whether it must
 * be fetched again. On success it stamps the item's revision and watermark type, then compares
 * them with existing download tasks under the same parent and with any copy already downloaded. It
 * then either asks for download permission, handled by DownloadPermissionCallback, or drops the
 * item from downloadList and moves on through startDownload. On error it branches on the error
 * count; in batchMode the shared downloadList is simply cleared.
 */
package com.lanmeto.anyshare.file.presenter;

import android.text.TextUtils;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.transport.bean.DownloadTaskData;
import com.lanmeto.anyshare.transport.logic.DownloadServiceClient;
import com.lanmeto.anyshare.util.CacheUtil;
import com.lanmeto.anyshare.util.CollectionUtil;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.DocumentDetail;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.DocApiClient;

import java.util.ArrayList;

class DownloadItemInfoCallback implements DocApiClient.MetadataCallback {
    final CloudFileOperatePresenter presenter;
    final ANObjectItem item;
    /**
     * Passed unchanged to onDownloadFinished and startDownload, so the presenter continues the
     * same pass.
     */
    final boolean fromBatch;

    DownloadItemInfoCallback(CloudFileOperatePresenter presenter, ANObjectItem item, boolean fromBatch) {
        this.presenter = presenter;
        this.item = item;
        this.fromBatch = fromBatch;
    }

    @Override
    public void onSuccess(DocumentDetail info) {
        item.otag = info.rev;
        // The watermark type becomes "2" when the server requires a watermark and "0" otherwise;
        // it is compared later as a string against saved tasks.
        if (info.needDownloadWatermark) {
            item.waterMarkType = "2";
        } else {
            item.waterMarkType = "0";
        }
        boolean isNeedReDownload = false;
        // There are two views of existing work under the same parent: task ids held by the
        // download service, and task rows from downloadTaskDB.
        ArrayList<String> docidList = DownloadServiceClient.getInstance().getTaskIds(item.mParentDocId);
        ArrayList<DownloadTaskData> downList = presenter.downloadTaskDB.getTasksByParent(item.mParentDocId);
        //文件已下载，检测文件otag是否一致，如果不一致，删除已下载的文件
        if (!TextUtils.isEmpty(item.docid) && !TextUtils.isEmpty(item.otag) && !TextUtils.isEmpty(item.docname)
                && docidList.contains(item.docid) && !CollectionUtil.isEmpty(downList)) {
            // A matching task with a different revision is removed; a re-download is needed only
            // if no downloaded copy is left, otherwise the existing task path is kept. Example: a
            // task otag "a" against a server otag "b" is removed. With the same revision but a
            // changed watermark type, the task is also removed and a re-download is forced.
            for (DownloadTaskData downloadTaskData : downList) {
                if (item.docid.equals(downloadTaskData.objectItem.docid)) {
                    if (!item.otag.equals(downloadTaskData.objectItem.otag)) {//不同则删除文件,同时表示，需要重新下载
                        DownloadServiceClient.getInstance().removeTask(downloadTaskData);
                        if (!DownloadServiceClient.getInstance().isItemDownloaded(item)) {//如果不含有，才需要走重新下载流程。否则走已有任务下载。
                            isNeedReDownload = true;
                        }
                    } else if (!item.waterMarkType.equals(downloadTaskData.objectItem.waterMarkType)) {//水印方案改变
                        DownloadServiceClient.getInstance().removeTask(downloadTaskData);
                        isNeedReDownload = true;
                    }
                }
            }
        }

        // This block excludes the one above, because it requires the docid to be absent from
        // docidList. If nothing was downloaded, or the downloaded copy has another watermark type,
        // the file is fetched again. Otherwise the local copy is placed at the CacheUtil history
        // path under docname with no network fetch.
        if (!TextUtils.isEmpty(item.docid) && !TextUtils.isEmpty(item.otag) && !TextUtils.isEmpty(item.docname)
                && !docidList.contains(item.docid)) {
            if (!DownloadServiceClient.getInstance().isItemDownloaded(item)) {//重新下载
                isNeedReDownload = true;
            } else {
                if (!item.waterMarkType.equals(DownloadServiceClient.getInstance().getDownloadedItem(item).waterMarkType)) {//水印方案改变
                    isNeedReDownload = true;
                } else {
                    DownloadServiceClient.getInstance().ensureDownloadedToPlace(item, new CacheUtil(presenter.context).getHistoryFile(item), item.docname);
                }
            }
        }
        // Any new download first passes a permission check for the docid with operation 4, after
        // showExistToast is turned off.
        if (isNeedReDownload) {//重新下载,在这里进行了下载权限检测
            presenter.showExistToast = false;
            presenter.cloudClient.checkPermission(item.docid, 4, new DownloadPermissionCallback(this));
        } else {
            // Nothing to fetch, so the item leaves the queue, progress is reported with the
            // remaining size, and the next item starts.
            presenter.downloadList.remove(item);
            presenter.onDownloadFinished(presenter.downloadList.size(), fromBatch);
            presenter.startDownload(fromBatch);
        }
    }


    @Override
    public void onError(TimedInfo timedInfo) {
        // showExistToast is cleared on every error path, before branching.
        presenter.showExistToast = false;
        if (timedInfo != null && timedInfo.count == 404006) {
            // batchMode is read from the presenter class, not the instance. In batch mode a
            // failure here empties the whole shared queue rather than skipping one item.
            if (CloudFileOperatePresenter.batchMode) {
                if (!CollectionUtil.isEmpty(presenter.downloadList)) {
                    CollectionUtil.clear(presenter.downloadList);
                }
            } else {
                // Both counters rise, so the failed item counts as done in the totals; for
                // example, 3 of 5 becomes 4 of 6.
                presenter.totalTasks++;
                presenter.finishedTasks++;
                String title = ResourceUtils.getString(R.string.dialog_title_prompt,presenter.context);
                String content = String.format(ResourceUtils.getString(R.string.dialog_download_object_requested_not_exists,presenter.context),item.display);
                // A single transfer shows a toast, removes the item and reports progress.
                // Otherwise a dialog with an empty click listener is shown, and this branch
                // neither removes the item nor calls onDownloadFinished.
                if (presenter.isSingleTransport) {
                    ToastHelper.showToastText(presenter.context,content);
                    presenter.downloadList.remove(item);
                    presenter.onDownloadFinished(presenter.downloadList.size(), fromBatch);
                }else{
                    // Each of the three named error counts uses its own dialog: downloadDialog
                    // here, then shareDialog and uploadDialog below.
                    presenter.downloadDialog.showDeleteDialog(title,content);
                    presenter.downloadDialog.setOnClickListener(new FileDeleteNoAttrDialogManager.IOnClickLitener() {
                        @Override
                        public void onClick() {
                        }
                    });
                }
            }
        }else if (timedInfo != null && timedInfo.count == 403065) {
            if (CloudFileOperatePresenter.batchMode) {
                if (!CollectionUtil.isEmpty(presenter.downloadList)) {
                    CollectionUtil.clear(presenter.downloadList);
                }
            } else {
                presenter.totalTasks++;
                presenter.finishedTasks++;
                String title = ResourceUtils.getString(R.string.dialog_title_prompt,presenter.context);
                String content = String.format(ResourceUtils.getString(R.string.dialog_download_file_level_is_lower_than_doc_classified_evel,presenter.context),item.display);
                if (presenter.isSingleTransport) {
                    ToastHelper.showToastText(presenter.context,content);
                    presenter.downloadList.remove(item);
                    presenter.onDownloadFinished(presenter.downloadList.size(), fromBatch);
                }else{
                    presenter.shareDialog.showDeleteDialog(title,content);
                    presenter.shareDialog.setOnClickListener(new FileDeleteNoAttrDialogManager.IOnClickLitener() {
                        @Override
                        public void onClick() {
                        }
                    });
                }
            }
        }else if(timedInfo != null && timedInfo.count == 403002){
            if (CloudFileOperatePresenter.batchMode) {
                if (!CollectionUtil.isEmpty(presenter.downloadList)) {
                    CollectionUtil.clear(presenter.downloadList);
                }
            } else {
                presenter.totalTasks++;
                presenter.finishedTasks++;
                String title = ResourceUtils.getString(R.string.dialog_title_prompt,presenter.context);
                // This message is formatted with docname, while the two branches above use
                // display.
                String content = String.format(ResourceUtils.getString(R.string.dialog_download_no_permission_do_operation,presenter.context),item.docname);
                if (presenter.isSingleTransport) {
                    ToastHelper.showToastText(presenter.context,content);
                    presenter.downloadList.remove(item);
                    presenter.onDownloadFinished(presenter.downloadList.size(), fromBatch);
                }else{
                    presenter.uploadDialog.showDeleteDialog(title,content);
                    presenter.uploadDialog.setOnClickListener(new FileDeleteNoAttrDialogManager.IOnClickLitener() {
                        @Override
                        public void onClick() {
                        }
                    });
                }
            }
        }else if(timedInfo == null || timedInfo.count != 401010
                && timedInfo.count != 401009
                && timedInfo.count != 401001
                && timedInfo.count != 401011
                && timedInfo.count != 401033
                && timedInfo.count != 401036
                && timedInfo.count != 404027
                && timedInfo.count != 401031
                && timedInfo.count != 401004){
            // Reached for a null error or any count outside the listed values; a non-null error
            // with one of the listed counts matches no branch and nothing happens. If network and
            // service check out and batchMode is off, a message is shown and the queue skips to
            // the next item, so one failure does not stop the rest.
            if (NetworkCheckUtils.checkNetworkAndService(presenter.context)) {
                if (CloudFileOperatePresenter.batchMode) {
                    if (!CollectionUtil.isEmpty(presenter.downloadList)) {
                        CollectionUtil.clear(presenter.downloadList);
                    }
                } else {
                    // -1001 and -10000 map to fixed string resources, other non-null errors show
                    // the server's name text, and a null error shows no toast.
                    if(timedInfo != null && timedInfo.count == -1001){
                        ToastHelper.showToast(presenter.context, R.string.network_connect_failure);
                    }else if(timedInfo != null && timedInfo.count == -10000){
                        ToastHelper.showToast(presenter.context, R.string.login_config_server_timeout);
                    }else if(timedInfo != null){
                        ToastHelper.showToastText(presenter.context, timedInfo.name);
                    }
                    presenter.totalTasks++;//增加总数，完成数
                    presenter.finishedTasks++;
                    presenter.downloadList.remove(item);
                    presenter.onDownloadFinished(presenter.downloadList.size(), fromBatch);
                    presenter.startDownload(fromBatch);//下载遇到非401错误，不终止下载
                }
            }else{
                // With network or service down, the whole queue is dropped and isDownloading is
                // reset to false.
                ToastHelper.showToast(presenter.context, R.string.login_config_server_timeout);
                presenter.downloadList.clear();
                presenter.isDownloading = false;
            }
        }
    }

}
