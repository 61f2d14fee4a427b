/*
 * Handles the permission check on the copy target before a copy starts. When allowed, it builds
 * folder and file lists from either the single item or the chosen entries of items, leaves select
 * mode, and starts the batch through copyFolders with the controller's folderOndup. When denied or
 * failed, it leaves select mode, stops loading, clears busy and restores the title. The message it
 * shows depends on the error code.
 */
package com.lanmeto.anyshare.file.logic;

import android.text.TextUtils;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.file.presenter.CloudFileOperatePresenter;
import com.lanmeto.anyshare.util.ErrorHandler;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.DocApiClient;

import java.util.ArrayList;
import java.util.Iterator;

class CopyTargetCallback implements DocApiClient.PermissionCallback {
    final CloudFileOperatePresenter presenter;
    final ANObjectItem targetItem;
    final ANObjectItem item;
    final FileCopyController manager;
    /**
     * The page's entry list. It is given to copyFolders in the shown-list position and to
     * finishOperation on a 404006 match.
     */
    final ArrayList items;

    CopyTargetCallback(FileCopyController manager, ANObjectItem item, ArrayList items, CloudFileOperatePresenter presenter, ANObjectItem targetItem) {
        this.manager = manager;
        this.item = item;
        this.items = items;
        this.presenter = presenter;
        this.targetItem = targetItem;
    }

    @Override
    public void onAllowed() {
        ArrayList<ANObjectItem> chosenItems = new ArrayList<ANObjectItem>();
        // A null item means the selection in items is copied. Scanning stops at the first entry
        // whose parent path is "root", which adds every entry of items. Otherwise only entries in
        // choose state are taken.
        if (item == null) {
            Iterator iterator = items.iterator();
            while (iterator.hasNext()) {
                ANObjectItem current = (ANObjectItem) iterator.next();
                if ("root".equals(current.mParentPath)) {
                    chosenItems.addAll(items);
                    break;
                }
                if (current.isChooseState) {
                    chosenItems.add(current);
                }
            }
        }

        ArrayList<ANObjectItem> folderList = new ArrayList<ANObjectItem>();
        ArrayList<ANObjectItem> fileList = new ArrayList<ANObjectItem>();

        // Sorts the selection into the folder list and the file list, the two lists copyFolders is
        // given.
        if (item == null) {
            for (ANObjectItem current : chosenItems) {
                if (current.mIsDirectory) {
                    folderList.add(current);
                } else {
                    fileList.add(current);
                }
            }
        } else {
            if (item.mIsDirectory) {
                folderList.add(item);
            } else {
                fileList.add(item);
            }
        }

        if (manager.fileView != null) {
            manager.fileView.setSelectMode(false);
            presenter.showCurrentTitle();
        }
        // The argument order matches CopyFolderCallback's call: shown list, pending folders,
        // files, conflict mode, then target.
        manager.copyFolders(items, folderList, fileList, manager.folderOndup, targetItem);
    }

    @Override
    public void onDenied() {
        ToastHelper.showFormattedText(manager.context, ResourceUtils.getString(R.string.copy_target_no_permission_do_operation, manager.context), targetItem.docname);
        if (manager.fileView != null) {
            manager.fileView.setSelectMode(false);
        }
        ((BaseActivity) manager.context).cancelLoading();
        ((BaseActivity) manager.context).setLoadingText(ResourceUtils.getString(R.string.loading_text, manager.context));
        // Returns the controller to idle: busy is false, the title is restored and the loading
        // page is hidden.
        manager.busy = false;
        presenter.showCurrentTitle();
        if (manager.fileView != null) {
            manager.fileView.hideLoadingPage();
        }
    }

    @Override
    public void onError(TimedInfo error) {
        if (manager.fileView != null) {
            manager.fileView.setSelectMode(false);
        }
        ((BaseActivity) manager.context).cancelLoading();
        // busy is cleared and the title restored before the error is examined, whatever the code
        // turns out to be.
        manager.busy = false;
        presenter.showCurrentTitle();

        if (error != null) {
            // On 404006 the entry whose docid equals the target's is removed and the operation is
            // finished at once. Empty docids never match. With no match, flow falls through to
            // hideLoadingPage.
            if (error.count == 404006) {
                ToastHelper.showToast(manager.context, R.string.copy_target_object_requested_not_exists);
                Iterator it = items.iterator();
                while (it.hasNext()) {
                    ANObjectItem temp = (ANObjectItem) it.next();
                    // Both docids must be non-empty, so entries without an id are skipped. The
                    // loop returns right after the first removal, so the iterator is never
                    // advanced over the changed list.
                    if (!TextUtils.isEmpty(temp.docid) && !TextUtils.isEmpty(targetItem.docid)) {
                        if (temp.docid.equals(targetItem.docid)) {
                            items.remove(temp);
                            manager.finishOperation(items);
                            return;
                        }
                    }
                }
            } else if (error.count == 403001) {
                // 403001 shows the target-quota toast. Any other code is passed to ErrorHandler.
                ToastHelper.showToast(manager.context, R.string.toast_copy_target_fail_quota_is_not_enough);
            } else {
                ErrorHandler.handleErrorCode(manager.context, error.count);
            }
            if (manager.fileView != null) {
                manager.fileView.hideLoadingPage();
            }
        } else {
            if (manager.fileView != null) {
                manager.fileView.hideLoadingPage();
            }
            ((BaseActivity) manager.context).cancelLoading();
        }
    }
}
