/*
 * Handles the outcome of deleting one file from a batch held in a shared list, and moves the batch
 * forward. Each callback carries that list and the file it was made for. On success or a 404006
 * answer, the file leaves the list, onDeleteFinished gets the remaining count and the remaining
 * list goes back to deleteItems. Errors needing the user's attention toast for a single delete or
 * open one of the presenter's dialogs in a batch. Any other error clears the list and reports zero
 * remaining.
 */
package com.lanmeto.anyshare.file.presenter;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.DocApiClient;

import java.util.ArrayList;

class DeleteFileCallback implements DocApiClient.DeleteFileCallback {
    final CloudFileOperatePresenter presenter;

    /**
     * list is the pending-delete list passed in by the presenter; this callback removes entries
     * from it directly, so every change is seen by whoever else holds the same list.
     */
    DeleteFileCallback(CloudFileOperatePresenter presenter, ArrayList list, ANObjectItem file) {
        this.presenter = presenter;
        this.list = list;
        this.file = file;
    }

    final ArrayList list;
    final ANObjectItem file;

    @Override
    public void onSuccess(boolean updateFolderLater) {
        // totalTasks grows on every result, successful or not, while finishedTasks is only raised
        // in onError.
        this.presenter.totalTasks++;
        // The file leaves the pending list before onDeleteFinished, so the reported count excludes
        // it: with 3 files pending, the first success reports 2.
        list.remove(file);
        // When updateFolderLater is true, the item stays in currentItems, in the DAO and in the
        // cache; only the pending list shrinks.
        if (!updateFolderLater) {
            this.presenter.currentItems.remove(file);
            this.presenter.documentDao.deleteItem(file);
            if (this.presenter.cacheUtil.isCached(file)) {
                this.presenter.cacheUtil.removeCache(file);
            }
        }
        this.presenter.onDeleteFinished(list.size());
        // Passing the shrunken list back to deleteItems continues the batch with whatever is left.
        this.presenter.deleteItems(list);
    }

    @Override
    public void onError(TimedInfo retVal) {
        this.presenter.totalTasks++;
        this.presenter.finishedTasks++;
        String title = ResourceUtils.getString(R.string.delete_file, this.presenter.context);
        if (retVal.count == 403002) {//权限问题
            String message = ResourceUtils.getString(R.string.dialog_delete_file_no_permission_do_operation, this.presenter.context);
            // Here a size of -1 selects the folder wording, while the 403065 branch tests
            // ismIsDirectory() instead.
            if (file.size == -1) {
                message = ResourceUtils.getString(R.string.dialog_delete_folder_no_permission_do_operation, this.presenter.context);
            }
            message = String.format(message, file.docname);
            // A single delete shows a toast and drops the file at once. In a batch, the file
            // leaves the list only when the dialog is answered, and neither
            // onDeleteFinished nor deleteItems is called here.
            if (presenter.isSingleDelete) {
                ToastHelper.showToastText(this.presenter.context, message);
                list.remove(file);
                this.presenter.onDeleteFinished(list.size());
            } else {
                // Each error type has its own dialog: 403002 uses deleteDialog, 403065 uses
                // moveDialog, and 403155 and 403031 both use renameDialog.
                this.presenter.deleteDialog.showDeleteDialog(title, message);
                this.presenter.deleteDialog.setOnClickListener(new FileDeleteNoAttrDialogManager.IOnClickLitener() {
                    @Override
                    public void onClick() {
                        list.remove(file);
                    }
                });
            }
        } else if (retVal.count == 404006) {//404006, "文件或目录不存在"
            // A file already gone on the server is handled like a success: it leaves the pending
            // list and currentItems and the batch continues, but the DAO and the cache are not
            // touched.
            list.remove(file);
            this.presenter.currentItems.remove(file);
            this.presenter.onDeleteFinished(list.size());
            this.presenter.deleteItems(list);
        } else if (retVal.count == 403065) {//移动，删除，新建，上传，密级小于父目录密级
            String message;
            if (file.ismIsDirectory()) {
                message = ResourceUtils.getString(R.string.dialog_delete_folder_level_is_lower_than_doc_classified_evel, this.presenter.context);
            } else {
                message = ResourceUtils.getString(R.string.dialog_delete_file_level_is_lower_than_doc_classified_evel, this.presenter.context);
            }
            message = String.format(message, file.docname);
            if (this.presenter.isSingleDelete) {
                ToastHelper.showToastText(this.presenter.context, message);
                list.remove(file);
                this.presenter.onDeleteFinished(list.size());
            } else {
                // In a batch, answering this dialog is the only thing that drops the file
                // from the list.
                this.presenter.moveDialog.showDeleteDialog(title, message);
                this.presenter.moveDialog.setOnClickListener(new FileDeleteNoAttrDialogManager.IOnClickLitener() {
                    @Override
                    public void onClick() {
                        list.remove(file);
                    }
                });
            }
        } else if (retVal.count == 403155) {//当前网络不允许删除
            String message = ResourceUtils.getString(R.string.open_in_out_network_exchange_delete, this.presenter.context);
            if (this.presenter.isSingleDelete) {
                ToastHelper.showToastText(this.presenter.context, message);
                list.remove(file);
                this.presenter.onDeleteFinished(list.size());
            } else {
                this.presenter.renameDialog.showDeleteDialog(title, message);
                this.presenter.renameDialog.setOnClickListener(new FileDeleteNoAttrDialogManager.IOnClickLitener() {
                    @Override
                    public void onClick() {
                        list.remove(file);
                    }
                });
            }
        } else if (retVal.count == 403031) {
            String text = "";
            if (retVal.path != null && retVal.path.length() > 0) {
                // 截取错误详情中 locked 之后的文本
                try {
                    int lockedAt = retVal.path.indexOf("locked");
                    // The text starts 10 characters past the index of "locked" and ends one
                    // character before "错误提供者". With "locked" at index 5 and the marker at 30,
                    // begin is 15 and end is 29, giving characters 15 to 28. If either marker is
                    // missing, an index goes negative, substring throws, and text stays empty.
                    int begin = lockedAt < 0 ? -1 : lockedAt + 10;
                    int end = retVal.path.indexOf("错误提供者") - 1;
                    text = retVal.path.substring(begin, end);
                } catch (Exception e) {
                }
            }
            String message = ResourceUtils.getString(R.string.toast_file_locked, this.presenter.context);
            message = String.format(message, file.docname, text);
            // The no-delete prefix goes in front of the locked message, whose two placeholders
            // take the docname and the extracted text.
            message = ResourceUtils.getString(R.string.no_delete_operation, this.presenter.context) + message;
            if (this.presenter.isSingleDelete) {
                ToastHelper.showToastText(this.presenter.context, message);
                list.remove(file);
                this.presenter.onDeleteFinished(list.size());
            } else {
                this.presenter.renameDialog.showDeleteDialog(title, message);
                this.presenter.renameDialog.setOnClickListener(new FileDeleteNoAttrDialogManager.IOnClickLitener() {
                    @Override
                    public void onClick() {
                        list.remove(file);
                    }
                });
            }
        } else if (NetworkCheckUtils.checkNetworkAndService(this.presenter.context) && retVal!= null && retVal.count == -10000) {
            ResourceUtils.getString(R.string.dialog_delete_file_fail, this.presenter.context);
            ToastHelper.showToast(this.presenter.context, R.string.login_config_server_timeout);//config服务超时，请退出应用重新登录
            // A -10000 count after a passing network check stops the rest of the batch: every
            // pending file is dropped and onDeleteFinished gets 0.
            list.clear();
            this.presenter.onDeleteFinished(list.size());
        } else {
            // Any other error also drops every pending file and reports 0 remaining, without
            // showing a message.
            list.clear();
            this.presenter.onDeleteFinished(list.size());
        }
    }
}
