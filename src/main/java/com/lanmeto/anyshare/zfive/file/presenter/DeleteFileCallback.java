/*
 * Handles the server's answer to deleting one item from a pending list. On success it drops the
 * item from the list and, unless deleteSaveLocal is true, from the view list, the documentDao and
 * the cache, then passes the rest back to deleteItems. On failure the error code picks a path. In
 * single-delete mode a toast appears and the shorter list is reported. In batch mode a prompt
 * dialog opens, and its listener receives this callback. Code 404006 is skipped like a success,
 * and any other error ends the run by clearing the list.
 */
package com.lanmeto.anyshare.zfive.file.presenter;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;
import com.example.asacpubliclibrary.zfive.client.FiveApiClient;

import java.util.ArrayList;

class DeleteFileCallback implements FiveApiClient.DeleteCallback {
    final Five_CloudFileOperatePresenter presenter;
    /**
     * This is the shared list of items still waiting to be deleted. This callback removes its own
     * item from it or clears it, and onDeleteFinished receives its size.
     */
    final ArrayList items;
    /**
     * This is the one item this request deleted or failed to delete.
     */
    final Five_ANObjectItem item;

    DeleteFileCallback(Five_CloudFileOperatePresenter presenter, ArrayList items, Five_ANObjectItem item) {
        this.presenter = presenter;
        this.items = items;
        this.item = item;
    }

    @Override
    public void onSuccess(boolean deleteSaveLocal) {
        // The counter is raised on success and on failure alike, so it counts every finished
        // request whatever the outcome.
        presenter.downloadTotal++;
        items.remove(item);
        // When deleteSaveLocal is true only the pending list changes, and the view list, the
        // stored record and the cache entry stay as they are.
        if (!deleteSaveLocal) {
            presenter.currentItems.remove(item);
            presenter.documentDao.delete(item);
            if (presenter.cacheUtil.isCached(item)) {
                presenter.cacheUtil.remove(item);
            }
        }
        // The remaining count is reported first, then work continues with what is left. For
        // example, with two items pending, removing this one reports 1 and resumes on the last
        // item.
        presenter.onDeleteFinished(items.size());
        presenter.deleteItems(items);
    }

    @Override
    public void onFailure(ErrorInfo detail) {
        // Both counters are raised before any branch runs, including the branches that end the
        // whole run.
        presenter.downloadTotal++;
        presenter.downloadDone++;
        String prompt = ResourceUtil.getString(R.string.delete_file, presenter.context);
        // The server error code is read from fileType, and each branch below matches one code.
        if (detail.fileType == 403002) {
            String singularMessage = ResourceUtil.getString(R.string.dialog_delete_file_no_permission_do_operation, presenter.context);
            // An item.size of -1 selects the dialog_delete_folder string and any other size
            // selects the file string. docname fills the placeholder.
            String message = String.format(item.size == -1
                    ? ResourceUtil.getString(R.string.dialog_delete_folder_no_permission_do_operation, presenter.context)
                    : singularMessage, item.docname);
            // Single mode drops the item and reports at once, without calling deleteItems. Batch
            // mode leaves the item in the list and lets the dialog listener decide how to go on.
            if (presenter.deleteSingle) {
                ToastUtils.showToastText(presenter.context, message);
                items.remove(item);
                presenter.onDeleteFinished(items.size());
            } else {
                presenter.deleteDialog.showPromptDialog(prompt, message);
                presenter.deleteDialog.setClickListener(new DeleteNoPermissionDialogCallback(this));
            }

        } else if (detail.fileType == 404006) {
            // The item is dropped from both lists and deletion carries on. Unlike onSuccess, this
            // path leaves the documentDao and the cache untouched.
            items.remove(item);
            presenter.currentItems.remove(item);
            presenter.onDeleteFinished(items.size());
            presenter.deleteItems(items);
        } else if (detail.fileType == 403065) {
            String message;
            // Here the message wording follows ismIsDirectory, not the size test used in the
            // 403002 branch.
            if (item.ismIsDirectory()) {
                message = String.format(ResourceUtil.getString(R.string.dialog_delete_folder_level_is_lower_than_doc_classified_evel, presenter.context),
                        item.docname);
            } else {
                message = String.format(ResourceUtil.getString(R.string.dialog_delete_file_level_is_lower_than_doc_classified_evel, presenter.context),
                        item.docname);
            }
            if (presenter.deleteSingle) {
                ToastUtils.showToastText(presenter.context, message);
                items.remove(item);
                presenter.onDeleteFinished(items.size());
            } else {
                // This branch shows its prompt on renameDialog, while the 403155 and 403031
                // branches use createDialog.
                presenter.renameDialog.showPromptDialog(prompt, message);
                presenter.renameDialog.setClickListener(new DeleteLevelDialogCallback(this));
            }

        } else if (detail.fileType == 403155) {
            String message = ResourceUtil.getString(R.string.open_in_out_network_exchange_delete, presenter.context);
            if (presenter.deleteSingle) {
                ToastUtils.showToastText(presenter.context, message);
                items.remove(item);
                presenter.onDeleteFinished(items.size());
            } else {
                presenter.createDialog.showPromptDialog(prompt, message);
                presenter.createDialog.setClickListener(new DeleteExchangeDialogCallback(this));
            }
        } else if (detail.fileType == 403031) {
            String userName = "";
            // userName stays empty when fileId is null or empty, or when the cut below fails.
            if (detail.fileId != null && detail.fileId.length() > 0) {
                // Cut the lock holder out of the server's error detail text.
                try {
                    // The start is ten characters past where "locked" begins, and the end is one
                    // character before the second marker text. For example, with "locked" at index
                    // 4 and the marker at 30, characters 14 to 28 are taken. If either text is
                    // missing the bounds go negative, substring throws, and the empty catch keeps
                    // userName empty.
                    int lockedAt = detail.fileId.indexOf("locked");
                    userName = detail.fileId.substring(lockedAt < 0 ? -1 : lockedAt + 10,
                            detail.fileId.indexOf("错误提供者") - 1);
                } catch (Exception e) {
                }
            }
            String message = String.format(ResourceUtil.getString(R.string.toast_file_locked, presenter.context), item.docname,
                    userName);
            // Both modes show the no_delete_operation text followed by the lock message, never the
            // lock message alone.
            String singleMessage = ResourceUtil.getString(R.string.no_delete_operation, presenter.context) + message;
            if (presenter.deleteSingle) {
                ToastUtils.showToastText(presenter.context, singleMessage);
                items.remove(item);
                presenter.onDeleteFinished(items.size());
            } else {
                presenter.createDialog.showPromptDialog(prompt, singleMessage);
                presenter.createDialog.setClickListener(new DeleteLockedFileDialogCallback(this));
            }
        } else if (NetworkCheckUtils.checkConnection(presenter.context) && detail != null && detail.fileType == -10000) {
            ResourceUtil.getString(R.string.dialog_delete_file_fail, presenter.context);
            ToastUtils.showToastRes(presenter.context, R.string.login_config_server_timeout);
            items.clear();
            presenter.onDeleteFinished(items.size());
        } else {
            // Any other code, including -10000 when offline, ends the run the same way but without
            // a toast.
            items.clear();
            presenter.onDeleteFinished(items.size());
        }
    }
}
