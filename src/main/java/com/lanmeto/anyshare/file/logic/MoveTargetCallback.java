/*
 * Handles the answer to the permission check on the move target and either starts the move or
 * unwinds it. On success it builds folder and file lists, skipping any entry whose mParentPath
 * already equals the target's docid, sets MoveManager.matchByName, leaves choose mode and calls
 * startFolderMove. On denial or error it leaves choose mode, hides progress, clears moving and
 * refreshes the title, then reports the cause by toast. The 404006 branch can instead end the move
 * through finishMove.
 */
package com.lanmeto.anyshare.file.logic;

import android.text.TextUtils;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.file.presenter.CloudFileOperatePresenter;
import com.lanmeto.anyshare.util.ErrorHandler;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.DocApiClient;

import java.util.ArrayList;
import java.util.Iterator;

class MoveTargetCallback implements DocApiClient.PermissionCallback {
    final ANObjectItem item;
    final MoveManager manager;
    final CloudFileOperatePresenter presenter;
    final ANObjectItem targetItem;
    final ArrayList selectedItems;

    MoveTargetCallback(MoveManager moveManager, ANObjectItem item,  ANObjectItem targetItem,
                      ArrayList selectedItems, CloudFileOperatePresenter presenter) {
        this.manager = moveManager;
        this.item = item;
        this.targetItem = targetItem;
        this.selectedItems = selectedItems;
        this.presenter = presenter;
    }

    @Override
    public void onAllowed() {
        ArrayList<ANObjectItem> chosenItems = new ArrayList<>();
        ArrayList<ANObjectItem> folders = new ArrayList<>();
        ArrayList<ANObjectItem> files = new ArrayList<>();
        // A non-null item means a single-entry move; the selection's chosen states are ignored and
        // chosenItems stays empty.
        if (this.item != null) {
            this.manager.matchByName = true;
            if (this.item.mIsDirectory) {
                // For example, an item with mParentPath p1 and a target whose docid is p1 is
                // already in place. Both lists stay empty, and startFolderMove goes through
                // moveFileItems straight to finishMove.
                if (!this.item.mParentPath.equals(this.targetItem.docid)) {
                    folders.add(this.item);
                }
            } else if (!this.item.mParentPath.equals(this.targetItem.docid)) {
                files.add(this.item);
            }
        } else {
            this.manager.matchByName = false;
            // Only entries with isChooseState set are moved; unchecked entries stay in
            // selectedItems for display.
            for (ANObjectItem selected : (ArrayList<ANObjectItem>) this.selectedItems) {
                if (selected.isChooseState) {
                    chosenItems.add(selected);
                }
            }
            for (ANObjectItem chosen : chosenItems) {
                if (chosen.mIsDirectory) {
                    if (!chosen.mParentPath.equals(this.targetItem.docid)) {
                        folders.add(chosen);
                    }
                } else if (!chosen.mParentPath.equals(this.targetItem.docid)) {
                    files.add(chosen);
                }
            }
        }
        // Choose mode ends and the title is refreshed before the first move call is made.
        this.manager.view.setSelectMode(false);
        this.presenter.showCurrentTitle();
        // showCheckbox is set only when exactly one folder is queued; other counts leave its
        // earlier value.
        if (folders.size() == 1) {
            this.manager.showCheckbox = true;
        }
        // The full selectedItems list, not chosenItems, is passed on, so finishMove can show it
        // again. The overwrite mode starts at 1.
        this.manager.startFolderMove(this.selectedItems, folders, files, 1, this.targetItem);
    }

    /**
     * Unwinds without finishMove, so the prompt managers and ondup modes are left as they are. The
     * toast names the target folder.
     */
    @Override
    public void onDenied() {
        ToastHelper.showFormattedText(this.manager.context, ResourceUtils.getString(R.string.move_target_no_permission_do_operation,
                this.manager.context), new Object[]{this.targetItem.docname});
        this.manager.view.setSelectMode(false);
        this.manager.view.hideProgress();
        this.manager.view.resetProgressMessage();
        this.manager.moving = false;
        this.presenter.showCurrentTitle();
        this.manager.view.hideLoadingPage();
    }

    @Override
    public void onError(TimedInfo timedInfo) {
        // This shared unwind runs before the code is inspected, so every branch leaves choose mode
        // with progress hidden and moving cleared.
        this.manager.view.setSelectMode(false);
        this.manager.view.hideProgress();
        this.manager.view.resetProgressMessage();
        this.manager.moving = false;
        this.presenter.showCurrentTitle();
        if (timedInfo != null) {
            if (timedInfo.count == 404006) {
                ToastHelper.showToast(this.manager.context, R.string.move_target_object_requested_not_exists);
                // Looks for a selected entry that is the target itself; entries with an empty
                // docid never match.
                Iterator iterator = this.selectedItems.iterator();
                while (true) {
                    if (iterator.hasNext()) {
                        ANObjectItem selected = (ANObjectItem) iterator.next();
                        if (!TextUtils.isEmpty(selected.docid) && !TextUtils.isEmpty(this.targetItem.docid) && selected.docid.equals(this.targetItem.docid)) {
                            // A match is removed and finishMove shows the rest. Returning at once
                            // means the iterator is never advanced after removeItem changes the
                            // list, and hideLoadingPage is skipped on this path.
                            this.manager.removeItem(this.selectedItems, selected);
                            this.manager.finishMove(this.selectedItems);
                            return;
                        }
                    } else {
                        // No match falls through to hideLoadingPage.
                        break;
                    }
                }
            } else if (timedInfo.count == 403001) {
                ToastHelper.showToast(this.manager.context, R.string.toast_move_target_fail_quota_is_not_enough);
            } else {
                // Any other code goes to ErrorHandler with the numeric count.
                ErrorHandler.handleErrorCode(this.manager.context, timedInfo.count);
            }
            this.manager.view.hideLoadingPage();
            return;
        }
        // A null TimedInfo only hides the loading page, with no toast.
        this.manager.view.hideLoadingPage();
    }
}
