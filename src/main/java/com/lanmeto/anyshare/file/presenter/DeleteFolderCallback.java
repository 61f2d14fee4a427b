/*
 * Handles the server's answer to a folder-lock query during deletion. An unlocked folder, or an
 * error with count 400003, goes straight to deleteItemsRemote for that item. A locked folder first
 * asks the user through the presenter's ignore menu. Any other error ends the whole batch:
 * selection mode is turned off, deleteList is emptied and onDeleteFinished is reported with zero.
 * deleteList is the presenter's shared list, so removals and clears here change what later
 * deletion steps see.
 */
package com.lanmeto.anyshare.file.presenter;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.customview.popupmenu.IgnoreSureCancleMenuManager;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.DocApiClient;

import java.util.ArrayList;

class DeleteFolderCallback implements DocApiClient.DirLockCallback {
    final CloudFileOperatePresenter presenter;
    final ANObjectItem item;
    final ArrayList deleteList;

    DeleteFolderCallback(CloudFileOperatePresenter presenter, ANObjectItem item, ArrayList deleteList) {
        this.presenter = presenter;
        this.item = item;
        this.deleteList = deleteList;
    }

    @Override
    public void onSuccess(boolean lock) {
        // A locked folder needs confirmation. Deletion runs only when the user confirms; cancelling
        // drops the folder from deleteList and goes on with the rest.
        if (lock) {
            String message = String.format(ResourceUtils.getString(R.string.message_delete_folder_locked_dialog, presenter.context), item.docname);
            String title = ResourceUtils.getString(R.string.pop_title_delete_folder, presenter.context);
            presenter.ignoreMenuManager.showMenu(message, title);
            // The listener attached here decides only this one folder; the choice arrives after
            // the menu has been shown.
            presenter.ignoreMenuManager.setOnClickByRecord(new IgnoreSureCancleMenuManager.OnClickByRecord() {
                @Override
                public void onClickByRecord(boolean delete) {
                    if (delete) {
                        presenter.deleteItemsRemote(deleteList, item);
                    } else {
                        // On cancel the folder leaves the shared list, the remaining count is
                        // reported, and deleteItems resumes with what is left. For example, three
                        // queued items become two before deletion continues.
                        deleteList.remove(item);
                        presenter.onDeleteFinished(deleteList.size());
                        presenter.deleteItems(deleteList);
                    }
                }
            });
            // Whether the menu's checkbox is visible follows presenter.isSingleDelete.
            presenter.ignoreMenuManager.setCheckboxIsVisibility(presenter.isSingleDelete);
        } else {
            presenter.deleteItemsRemote(deleteList, item);
        }
    }

    @Override
    public void onError(TimedInfo timedInfo) {
        if (timedInfo != null) {
            // Count 400003 takes the same path as an unlocked folder, so the folder is still
            // deleted remotely.
            if (timedInfo.count == 400003) {
                presenter.deleteItemsRemote(deleteList, item);
            } else {
                presenter.view.setSelectMode(false);
                // Clearing before onDeleteFinished makes the reported remaining count zero.
                deleteList.clear();
                presenter.onDeleteFinished(deleteList.size());
                ToastHelper.showToastText(presenter.context, timedInfo.name);
            }

        } else {
            // A null error has no text to show, so the batch ends with no toast.
            presenter.view.setSelectMode(false);
            deleteList.clear();
            presenter.onDeleteFinished(deleteList.size());
        }
    }
}
