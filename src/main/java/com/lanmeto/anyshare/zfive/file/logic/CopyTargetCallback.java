/*
 * Handles the outcome of the target-folder permission check that starts a copy. On success it
 * splits the items into folders and files and passes both to FileCopyController.copyNextDirectory,
 * which copies the folders before the files. On rejection or failure it stops the copy: it leaves
 * select mode, hides progress, clears the controller's busy flag and reports the cause. It reads
 * and writes the controller's package fields directly, and it reads the replaceMode that startCopy
 * set just before the check.
 */
package com.lanmeto.anyshare.zfive.file.logic;

import android.text.TextUtils;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.file.presenter.Five_CloudFileOperatePresenter;
import com.lanmeto.anyshare.zfive.util.ServerErrorHandler;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;
import com.example.asacpubliclibrary.zfive.client.FiveApiClient;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 拷贝前目标目录权限检查的回调：通过、被拒绝、失败
 */
class CopyTargetCallback implements FiveApiClient.PermCheckCallback {
    final FileCopyController manager;
    final Five_ANObjectItem item;
    /**
     * The list shown to the user; it is the selection source when no single item was given, and it
     * is redisplayed when the copy finishes.
     */
    final ArrayList list;
    final Five_CloudFileOperatePresenter presenter;
    final Five_ANObjectItem targetItem;

    CopyTargetCallback(FileCopyController manager, Five_ANObjectItem item,
                       ArrayList list, Five_CloudFileOperatePresenter presenter,
                       Five_ANObjectItem targetItem)
    {
        this.manager = manager;
        this.item = item;
        this.list = list;
        this.presenter = presenter;
        this.targetItem = targetItem;
    }

    @Override
    public void onSuccess() {
        ArrayList chosenItems = new ArrayList();
        ArrayList listParent = new ArrayList();
        ArrayList listChild = new ArrayList();
        Iterator iterator;
        Five_ANObjectItem next;
        // A null item means a batch copy, so the selection is rebuilt from list; otherwise only
        // the given item is copied.
        if (this.item == null) {
            iterator = this.list.iterator();

            while(iterator.hasNext()) {
                next = (Five_ANObjectItem)iterator.next();
                // The first item whose parent path is "root" makes the whole list the selection
                // and ends the scan. Otherwise only items with isChooseState set are taken, for
                // example 2 of 5.
                if ("root".equals(next.mParentPath)) {
                    chosenItems.addAll(this.list);
                    break;
                }

                if (next.isChooseState) {
                    chosenItems.add(next);
                }
            }

            iterator = chosenItems.iterator();

            // Folders and files go to separate lists because copyNextDirectory works through every
            // folder before it starts on the files.
            while(iterator.hasNext()) {
                Five_ANObjectItem selected = (Five_ANObjectItem)iterator.next();
                if (selected.mIsDirectory) {
                    listParent.add(selected);
                } else {
                    listChild.add(selected);
                }
            }
        } else if (this.item.mIsDirectory) {
            listParent.add(this.item);
        } else {
            listChild.add(this.item);
        }

        // Select mode is left on every outcome of the check. Only finishCopy calls
        // resetProgressMessage on the success path.
        this.manager.callbackView.setSelectMode(false);
        this.presenter.showCurrentTitle();
        // The replaceMode passed here is 2 for a copy into the current folder and 1 otherwise, as
        // startCopy chose before the check.
        this.manager.copyNextDirectory(this.list, listParent, listChild, this.manager.replaceMode, this.targetItem);
    }

    @Override
    public void onRejected() {
        // The message is formatted with the target folder's name. This is the only failure path
        // that also resets the progress message.
        ToastUtils.showToastTextFormatted(this.manager.context,
                ResourceUtil.getString(R.string.copy_target_no_permission_do_operation,
                        this.manager.context), new Object[]{this.targetItem.docname});
        this.manager.callbackView.setSelectMode(false);
        this.manager.callbackView.hideProgress();
        this.manager.callbackView.resetProgressMessage();
        this.manager.busy = false;
        this.presenter.showCurrentTitle();
        this.manager.callbackView.hideLoadingPage();
    }

    @Override
    public void onFailure(ErrorInfo error) {
        this.manager.callbackView.setSelectMode(false);
        this.manager.callbackView.hideProgress();
        this.manager.busy = false;
        this.presenter.showCurrentTitle();
        Iterator iterator;
        // A null error gets only the common teardown above and hides the loading page, with no
        // message.
        if (error != null) {
            Five_ANObjectItem next;
            if (error.fileType == 404006) {
                ToastUtils.showToastRes(this.manager.context, R.string.copy_target_object_requested_not_exists);
                iterator = this.list.iterator();

                while(iterator.hasNext()) {
                    next = (Five_ANObjectItem)iterator.next();
                    // Both docids must be non-empty before they are compared. This finds the
                    // vanished target among the displayed items so that it can be dropped from the
                    // list shown at the end.
                    if (!TextUtils.isEmpty(next.docid) && !TextUtils.isEmpty(this.targetItem.docid) && next.docid.equals(this.targetItem.docid)) {
                        // The method returns right after the removal, so the iterator is never
                        // advanced over the changed list. finishCopy then redisplays the list and
                        // clears busy again.
                        this.list.remove(next);
                        this.manager.finishCopy(this.list);
                        return;
                    }
                }
            } else if (error.fileType == 403001) {
                // If no displayed item matched the target, control reaches here and only the
                // loading page is hidden.
                ToastUtils.showToastRes(this.manager.context, R.string.toast_copy_target_fail_quota_is_not_enough);
            } else {
                ServerErrorHandler.showServerErrorIfNeeded(this.manager.context, error.fileType);
            }

            this.manager.callbackView.hideLoadingPage();
        } else {
            this.manager.callbackView.hideLoadingPage();
        }

    }
}
