/*
 * Answers the permission check that moveCloudFile makes on the destination, then starts or cancels
 * the move chain. On success it builds the folder and file queues, either from the single item or
 * from the chosen entries of the list, and hands them to moveFolders. Rejection and failure both
 * end the move: select mode is left, progress is hidden, moving is cleared and the title is
 * restored, with a toast giving the reason.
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

class MoveTargetCallback implements FiveApiClient.PermCheckCallback {
    final CloudFileMoveManager manager;
    /**
     * Non-null for a single-item move; null means the chosen entries of items are moved.
     */
    final Five_ANObjectItem sourceItem;
    final Five_ANObjectItem targetItem;
    /**
     * The page's full list: onSuccess picks out the entries with isChooseState, and the same list
     * is passed along as the one that removeMovedItem trims and onMoveFinished shows.
     */
    final ArrayList items;
    final Five_CloudFileOperatePresenter presenter;
    MoveTargetCallback(CloudFileMoveManager moveManager, Five_ANObjectItem source, Five_ANObjectItem target,
                       ArrayList list, Five_CloudFileOperatePresenter operatePresenter) {
        manager = moveManager;
        sourceItem = source;
        targetItem = target;
        items = list;
        presenter = operatePresenter;
    }

    @Override
    public void onSuccess() {
        ArrayList chosenItems = new ArrayList();
        ArrayList folders = new ArrayList();
        ArrayList files = new ArrayList();
        Five_ANObjectItem item;
        if (sourceItem != null) {
            // Decides how removeMovedItem finds entries later: by docid and docname for a single
            // item, by list equality for a selection.
            manager.matchByName = true;
            if (sourceItem.mIsDirectory) {
                // An entry whose parent path equals the destination's docid is already there and
                // is skipped. For example, moving entries of folder A into A leaves both queues
                // empty, and moveFolders then goes through moveFiles straight to onMoveFinished.
                if (!sourceItem.mParentPath.equals(targetItem.docid)) {
                    folders.add(sourceItem);
                }
            } else if (!sourceItem.mParentPath.equals(targetItem.docid)) {
                files.add(sourceItem);
            }
        } else {
            manager.matchByName = false;
            // First pass collects the chosen entries and the second splits them; items itself is
            // not changed here.
            Iterator iterator = items.iterator();
            while (iterator.hasNext()) {
                item = (Five_ANObjectItem) iterator.next();
                if (item.isChooseState)
                    chosenItems.add(item);
            }

            Iterator chosenIterator = chosenItems.iterator();
            while (chosenIterator.hasNext()) {
                 item = (Five_ANObjectItem) chosenIterator.next();
                if (item.mIsDirectory) {
                    if (!item.mParentPath.equals(targetItem.docid)) {
                        folders.add(item);
                    }
                } else if (!item.mParentPath.equals(targetItem.docid)) {
                    files.add(item);
                }
            }
        }
        manager.view.setSelectMode(false);
        presenter.showCurrentTitle();
        // Exactly one queued folder sets singleMove, which MoveFolderLockCallback uses to show the
        // record option.
        if (folders.size() == 1)
            manager.singleMove = true;
        // Folders go before files, starting with ondup 1.
        manager.moveFolders(items,folders,files,1,targetItem);
    }

    @Override
    public void onRejected() {
       // The formatted toast names the destination folder.
       ToastUtils.showToastTextFormatted(manager.context, ResourceUtil.getString(R.string.move_target_no_permission_do_operation,manager.context), new Object[] {
                targetItem.docname
        });
        manager.view.setSelectMode(false);
        manager.view.hideProgress();
        manager.view.resetProgressMessage();
        // Cleared here directly, since nothing was moved and onMoveFinished is not called on this
        // path.
        manager.moving = false;
        presenter.showCurrentTitle();
        manager.view.hideLoadingPage();
    }

    @Override
    public void onFailure(ErrorInfo fileDetail) {
        // This cleanup runs before the error is examined, so every failure leaves select mode,
        // hides progress and clears moving.
        manager.view.setSelectMode(false);
        manager.view.hideProgress();
        manager.view.resetProgressMessage();
        manager.moving = false;
        presenter.showCurrentTitle();
        if (fileDetail != null) {
            // 404006 means the requested target does not exist. If the target is itself among the
            // items, it is removed and the batch finishes, returning before hideLoadingPage.
            if (fileDetail.fileType == 404006) {
                ToastUtils.showToastRes(manager.context, R.string.move_target_object_requested_not_exists);
                Iterator iterator = items.iterator();
                // Walks items until a match or the end; with no match the loop breaks out and
                // hideLoadingPage runs.
                do {
                    if (!iterator.hasNext())
                        break;
                    Five_ANObjectItem temp = (Five_ANObjectItem)iterator.next();
                    // Only non-empty docids are compared, and the first match ends the method.
                    if (!TextUtils.isEmpty(temp.docid) && !TextUtils.isEmpty(targetItem.docid) && temp.docid.equals(targetItem.docid)) {
                        manager.removeMovedItem(items,temp);
                        manager.onMoveFinished(items);
                        return;
                    }
                } while(true);
            } else if (fileDetail.fileType == 403001) {
                // Code 403001 has its own toast string.
                ToastUtils.showToastRes(manager.context, R.string.toast_move_target_fail_quota_is_not_enough);
            } else {
                // Any other code is handed to ServerErrorHandler.showServerErrorIfNeeded with just
                // the code.
                ServerErrorHandler.showServerErrorIfNeeded(manager.context, fileDetail.fileType);
            }
            manager.view.hideLoadingPage();
        } else {
            // A null error gets no toast; only the loading page is hidden.
            manager.view.hideLoadingPage();
        }
    }
}
