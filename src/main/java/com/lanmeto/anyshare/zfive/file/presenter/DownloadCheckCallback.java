/*
 * Decides whether one queued item needs a new download once the server's metadata for it arrives.
 * It stamps the current revision and watermark mode on the item. It then compares them with known
 * tasks under the same parent and with any finished download. Depending on the result, it either
 * goes on to a permission check through DownloadRetryCallback or drops the item and moves the
 * queue on. Failures are sorted by error code into one of four outcomes: an abort of the whole run
 * when downloadAllFlag is set, a toast or prompt dialog, a silent stop, or a skip to the next
 * item.
 */
package com.lanmeto.anyshare.zfive.file.presenter;

import android.text.TextUtils;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.transport.bean.Five_DownloadTaskData;
import com.lanmeto.anyshare.zfive.transport.logic.DownloadServiceFacade;
import com.lanmeto.anyshare.zfive.util.ListUtil;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.FileDetail;
import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;
import com.example.asacpubliclibrary.zfive.client.FiveApiClient;

import java.util.ArrayList;

class DownloadCheckCallback implements FiveApiClient.MetadataCallback {
    final Five_CloudFileOperatePresenter presenter;
    final Five_ANObjectItem item;
    /**
     * This flag is passed on to onOperationFinished and startDownloadQueue, so the queue keeps
     * running in the same mode.
     */
    final boolean isBatch;

    DownloadCheckCallback(Five_CloudFileOperatePresenter presenter,
                          Five_ANObjectItem item, boolean isBatch) {
        this.presenter = presenter;
        this.item = item;
        this.isBatch = isBatch;
    }

    @Override
    public void onSuccess(FileDetail detail) {
        // The server's revision replaces the item's otag, so the comparisons below use the current
        // version.
        item.otag = detail.rev;
        // waterMarkType becomes "2" or "0" depending on needDownloadWatermark. It is compared as a
        // string with stored tasks and downloaded copies below.
        if (detail.needDownloadWatermark) {
            item.waterMarkType = "2";
        } else {
            item.waterMarkType = "0";
        }
        // True means the item must be fetched, so the permission check runs and a download can
        // start. False means the item is skipped.
        boolean componentExists = false;
        // Both lists are limited to the item's parent: docIds come from DownloadServiceFacade and
        // downloadTask from downloadTaskDb.
        ArrayList<String> docIds = DownloadServiceFacade.getInstance().getTaskIds(item.mParentDocId);
        ArrayList<Five_DownloadTaskData> downloadTask = presenter.downloadTaskDb.getTasksByParent(item.mParentDocId);
        // Items missing docid, otag or docname skip both checks, leave the flag false, and are
        // dropped from the queue.
        if (!TextUtils.isEmpty(item.docid) && !TextUtils.isEmpty(item.otag) && !TextUtils.isEmpty(item.docname)) {
            // This is the case where a task for this docid is already known. A matching stored
            // task with another revision is deleted, and the item is fetched again unless
            // DownloadServiceFacade already reports it downloaded. The same revision with a
            // different watermark mode also deletes the task and fetches again. If no stored task
            // matches, the flag stays false and the item is skipped.
            if (docIds.contains(item.docid)) {
                if (!ListUtil.isEmpty(downloadTask)) {
                    for (Five_DownloadTaskData task : downloadTask) {
                        if (item.docid.equals(task.objectItem.docid)) {
                            if (!item.otag.equals(task.objectItem.otag)) {
                                DownloadServiceFacade.getInstance().deleteTask(task);
                                if (!DownloadServiceFacade.getInstance().isItemDownloaded(item)) {
                                    componentExists = true;
                                }
                            } else {
                                if (!item.waterMarkType.equals(task.objectItem.waterMarkType)) {
                                    DownloadServiceFacade.getInstance().deleteTask(task);
                                    componentExists = true;
                                }
                            }
                        }
                    }
                }
            }
        }

        if (!TextUtils.isEmpty(item.docid) && !TextUtils.isEmpty(item.otag) && !TextUtils.isEmpty(item.docname)) {
            // This is the case where no task exists for this docid. The item is fetched when it is
            // not yet downloaded, or when the downloaded copy's watermark differs. For example, a
            // copy saved with "0" while the server now gives "2" sets the flag.
            if (!docIds.contains(item.docid)) {
                if (!DownloadServiceFacade.getInstance().isItemDownloaded(item)) {
                    componentExists = true;
                } else {
                    if (!item.waterMarkType.equals(DownloadServiceFacade.getInstance().findDownloadedItem(item).waterMarkType)) {
                        componentExists = true;
                    }
                }
            }
        }

        if (componentExists) {
            presenter.showExistsHint = false;
            // showExistsHint is cleared before the permission request. DownloadRetryCallback then
            // starts the download or reports the refusal.
            presenter.fileClient.checkPermission(item.docid, 4,
                    new DownloadRetryCallback(this));
        } else {
            // When there is nothing to fetch, the item is removed, the shorter queue is reported,
            // and the next item starts.
            presenter.downloadQueue.remove(item);
            presenter.onOperationFinished(presenter.downloadQueue.size(), isBatch);
            presenter.startDownloadQueue(isBatch);
        }
    }

    @Override
    public void onFailure(ErrorInfo fileDetail) {
        // This is cleared on every failure, whichever branch follows.
        presenter.showExistsHint = false;
        if (fileDetail != null && fileDetail.fileType == 404006) {
            // With downloadAllFlag set, this code clears the entire queue and returns without
            // counting or continuing. The same guard opens each branch that reports to the user.
            if (presenter.downloadAllFlag) {
                if (!ListUtil.isEmpty(presenter.downloadQueue)) {
                    ListUtil.clear(presenter.downloadQueue);
                }
                return;
            }
            // Both counters advance for an item that will not be downloaded.
            presenter.downloadTotal++;
            presenter.downloadDone++;
            String prompt = ResourceUtil.getString(R.string.dialog_title_prompt, presenter.context);
            String message = String.format(ResourceUtil.getString(R.string.dialog_download_object_requested_not_exists, presenter.context),
                    item.display);
            // Single mode shows a toast and removes the item, but does not call
            // startDownloadQueue. Otherwise a prompt dialog opens, and its listener, given this
            // callback, decides the next step.
            if (presenter.singleDownload) {
                ToastUtils.showToastText(presenter.context, message);
                presenter.downloadQueue.remove(item);
                presenter.onOperationFinished(presenter.downloadQueue.size(), isBatch);
            } else {
                // The three prompt branches use different dialog fields: deleteDialog, copyDialog
                // and moveDialog.
                presenter.deleteDialog.showPromptDialog(prompt, message);
                presenter.deleteDialog.setClickListener(new DownloadNotFoundDialogCallback(this));
            }

        } else if (fileDetail != null && fileDetail.fileType == 403065) {
            if (presenter.downloadAllFlag) {
                if (!ListUtil.isEmpty(presenter.downloadQueue)) {
                    ListUtil.clear(presenter.downloadQueue);
                }
                return;
            }
            presenter.downloadTotal++;
            presenter.downloadDone++;
            String prompt = ResourceUtil.getString(R.string.dialog_title_prompt, presenter.context);
            String message = String.format(ResourceUtil.getString(R.string.dialog_download_file_level_is_lower_than_doc_classified_evel, presenter.context),
                    item.display);
            if (presenter.singleDownload) {
                ToastUtils.showToastText(presenter.context, message);
                presenter.downloadQueue.remove(item);
                presenter.onOperationFinished(presenter.downloadQueue.size(), isBatch);
            } else {
                presenter.copyDialog.showPromptDialog(prompt, message);
                presenter.copyDialog.setClickListener(new DownloadLevelDialogCallback(this));
            }

        } else if (fileDetail != null && fileDetail.fileType == 403002) {
            if (presenter.downloadAllFlag) {
                if (!ListUtil.isEmpty(presenter.downloadQueue)) {
                    ListUtil.clear(presenter.downloadQueue);
                }
                return;
            }
            presenter.downloadTotal++;
            presenter.downloadDone++;
            String prompt = ResourceUtil.getString(R.string.dialog_title_prompt, presenter.context);
            String message = String.format(ResourceUtil.getString(R.string.dialog_download_no_permission_do_operation, presenter.context), item.docname);
            if (presenter.singleDownload) {
                ToastUtils.showToastText(presenter.context, message);
                presenter.downloadQueue.remove(item);
                presenter.onOperationFinished(presenter.downloadQueue.size(), isBatch);
            } else {
                presenter.moveDialog.showPromptDialog(prompt, message);
                presenter.moveDialog.setClickListener(new DownloadNoPermissionDialogCallback(this));
            }

        } else if (fileDetail != null && (fileDetail.fileType == 401010 || fileDetail.fileType == 401009
                || fileDetail.fileType == 401001 || fileDetail.fileType == 401011
                || fileDetail.fileType == 401033 || fileDetail.fileType == 401036
                || fileDetail.fileType == 404027 || fileDetail.fileType == 401031)) {
            // No action for these error codes.
        } else {
            // Other codes and a null fileDetail depend on the connection. When connected, the item
            // is counted, skipped and the queue goes on. When offline, the whole queue is dropped
            // and downloading is cleared.
            if (NetworkCheckUtils.checkConnection(presenter.context)) {
                if (presenter.downloadAllFlag) {
                    if (!ListUtil.isEmpty(presenter.downloadQueue)) {
                        ListUtil.clear(presenter.downloadQueue);
                    }
                    return;
                }
                // A null fileDetail also reaches this point and shows no toast, yet the item is
                // still counted and skipped.
                if (fileDetail != null && fileDetail.fileType == -1001) {
                    ToastUtils.showToastRes(presenter.context, R.string.network_connect_failure);
                } else if (fileDetail != null) {
                    if (fileDetail.fileType == -10000) {
                        ToastUtils.showToastRes(presenter.context, R.string.login_config_server_timeout);
                    } else {
                        ToastUtils.showToastText(presenter.context, fileDetail.fileName);
                    }
                }
                presenter.downloadTotal++;
                presenter.downloadDone++;
                presenter.downloadQueue.remove(item);
                presenter.onOperationFinished(presenter.downloadQueue.size(), isBatch);
                presenter.startDownloadQueue(isBatch);
            } else {
                // Being offline ends the run: the queue is emptied and downloading is set to
                // false, without a call to onOperationFinished.
                ToastUtils.showToastRes(presenter.context, R.string.login_config_server_timeout);
                presenter.downloadQueue.clear();
                presenter.downloading = false;
            }
        }
    }
}
