/*
 * Handles the outcome of one move request for a single source item (srcItem) inside a batch driven
 * by CloudFileMoveManager. On success it drops the item from the pending list and asks the manager
 * to carry on through moveFolders. On failure it branches on error.fileType to one of three
 * outcomes: end the whole operation with onMoveFinished, show one of the manager's prompt dialogs
 * whose listener receives this callback, or offer the same-name menu. The lists come from the
 * manager and are changed in place, so removals and clears here affect every later moveFolders
 * call that is handed the same lists.
 */
package com.lanmeto.anyshare.zfive.file.logic;

import android.text.TextUtils;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.ListUtil;
import com.lanmeto.anyshare.zfive.util.ServerErrorHandler;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;

import java.util.ArrayList;
import java.util.Iterator;

class MoveCallback implements com.example.asacpubliclibrary.zfive.client.FiveApiClient.MoveCallback {
    final CloudFileMoveManager manager;
    /**
     * Every item taking part in the operation; removeMovedItem and onMoveFinished are always given
     * this list.
     */
    final ArrayList items;
    final Five_ANObjectItem srcItem;
    /**
     * Items still waiting to be moved; srcItem leaves it on success and for every code that
     * reaches the switch below.
     */
    final ArrayList pendingList;
    /**
     * Handed on to moveFolders unchanged, and emptied whenever a failure aborts the rest of the
     * batch.
     */
    final ArrayList tempList;
    final Five_ANObjectItem targetItem;
    /**
     * Chooses the merge or plain quota wording for 403001 (3), and sends 403039, 403040 and 403041
     * to the same-name menu instead of a dialog (1).
     */
    final int moveType;

    MoveCallback(CloudFileMoveManager manager, ArrayList items, Five_ANObjectItem srcItem, ArrayList pendingList, ArrayList tempList, Five_ANObjectItem targetItem, int moveType) {
        this.manager = manager;
        this.items = items;
        this.srcItem = srcItem;
        this.pendingList = pendingList;
        this.tempList = tempList;
        this.targetItem = targetItem;
        this.moveType = moveType;
    }

    @Override
    public void onSuccess(String docId, String docName, boolean nameChanged) {
        // The source is taken out of items only when the server reports no rename; a renamed item
        // stays in the list.
        if (!nameChanged) {
            this.manager.removeMovedItem(this.items, this.srcItem);
        }
        // srcItem must leave pendingList before moveFolders is called with that list, so the next
        // round sees only the remaining items.
        this.pendingList.remove(this.srcItem);
        if (!TextUtils.isEmpty(docName) && !docName.equals(this.srcItem.docname)) {
        }
        // Continues with the items still pending, using the manager's folderOndup.
        this.manager.moveFolders(this.items, this.pendingList, this.tempList, this.manager.folderOndup, this.targetItem);
    }

    @Override
    public void onFailure(ErrorInfo error) {
        // A null error ends the operation at once, with no message and no change to the lists.
        if (error == null) {
            this.manager.onMoveFinished(this.items);
        } else if (error.fileType == 404013) {
            ToastUtils.showToastRes(this.manager.context, R.string.move_target_object_requested_not_exists);
            // Looks for an item whose docid equals the target's docid; the first match is removed
            // and the operation finishes, otherwise it finishes with items unchanged. For example,
            // with items [A, B] and target B, B is removed. The return keeps onMoveFinished from
            // running twice.
            Iterator iterator = this.items.iterator();
            while (iterator.hasNext()) {
                com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem item = (com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem) iterator.next();
                // An empty docid on either side never counts as a match, so two blank ids are not
                // treated as equal.
                if (TextUtils.isEmpty(item.docid) || TextUtils.isEmpty(this.targetItem.docid) || !item.docid.equals(this.targetItem.docid)) {
                } else {
                    this.manager.removeMovedItem(this.items, item);
                    this.manager.onMoveFinished(this.items);
                    return;
                }
            }
            this.manager.onMoveFinished(this.items);
        } else if (error.fileType == 403056) {
            ToastUtils.showToastResFormatted(this.manager.context, R.string.move_target_no_permission_do_operation, new Object[]{this.targetItem.docname});
            // Unlike the branches below, pendingList and tempList are left as they are here.
            this.manager.onMoveFinished(this.items);
        } else if (error.fileType == 403169) {
            ToastUtils.showToastResFormatted(this.manager.context, R.string.watermark_folder_move_fail, new Object[]{this.targetItem.docname});
            // From 403169 through 403180, each branch shows its message, then empties both lists
            // before finishing, so nothing else in the batch is attempted.
            ListUtil.clearList(this.pendingList);
            ListUtil.clearList(this.tempList);
            this.manager.onMoveFinished(this.items);
        } else if (error.fileType == 403171) {
            ToastUtils.showToastText(this.manager.context, ResourceUtil.getString(R.string.no_move_operation, this.manager.context) + ResourceUtil.getString(R.string.the_user_has_been_frozen, this.manager.context));
            ListUtil.clearList(this.pendingList);
            ListUtil.clearList(this.tempList);
            this.manager.onMoveFinished(this.items);
        } else if (error.fileType == 403172) {
            ToastUtils.showToastText(this.manager.context, ResourceUtil.getString(R.string.no_move_operation, this.manager.context) + ResourceUtil.getString(R.string.the_folder_create_has_been_frozen, this.manager.context));
            ListUtil.clearList(this.pendingList);
            ListUtil.clearList(this.tempList);
            this.manager.onMoveFinished(this.items);
        } else if (error.fileType == 403179) {
            ToastUtils.showToastText(this.manager.context, ResourceUtil.getString(R.string.asc_user_not_auth_move, this.manager.context));
            ListUtil.clearList(this.pendingList);
            ListUtil.clearList(this.tempList);
            this.manager.onMoveFinished(this.items);
        } else if (error.fileType == 403180) {
            ToastUtils.showToastText(this.manager.context, ResourceUtil.getString(R.string.asc_doc_author_not_auth_move, this.manager.context));
            ListUtil.clearList(this.pendingList);
            ListUtil.clearList(this.tempList);
            this.manager.onMoveFinished(this.items);
        } else if (this.moveType != 1 || (error.fileType != 403039 && error.fileType != 403041 && error.fileType != 403040)) {
            this.pendingList.remove(this.srcItem);
            String title = ResourceUtil.getString(R.string.dialog_title_prompt, this.manager.context);
            switch (error.fileType) {
                case 403001:
                    // moveType 3 uses the merge wording and mergeQuotaDialog. Other types use
                    // quotaDialog.
                    if (this.moveType == 3) {
                        this.manager.mergeQuotaDialog.showPromptDialog(title, String.format(ResourceUtil.getString(R.string.merge_folder_fail_quota_is_not_enough, this.manager.context), this.srcItem.docname));
                        this.manager.mergeQuotaDialog.setClickListener(new Five_MoveFolderMergeQuotaListener(this));
                        break;
                    } else {
                        this.manager.quotaDialog.showPromptDialog(title, String.format(ResourceUtil.getString(R.string.dialog_move_folder_fail_quota_is_not_enough, this.manager.context), this.srcItem.docname));
                        this.manager.quotaDialog.setClickListener(new Five_MoveFolderQuotaListener(this));
                        break;
                    }
                case 403002:
                    this.manager.noPermissionDialog.showPromptDialog(title, String.format(ResourceUtil.getString(R.string.move_src_file_no_permission_do_operation_folder, this.manager.context), this.srcItem.docname));
                    this.manager.noPermissionDialog.setClickListener(new Five_MoveFolderNoPermissionListener(this));
                    break;
                case 403040:
                    this.manager.sameTypeNoEditDialog.showPromptDialog(title, String.format(ResourceUtil.getString(R.string.move_src_file_exist_same_type_name_file_but_no_edit_permission_folder, this.manager.context), this.srcItem.docname));
                    this.manager.sameTypeNoEditDialog.setClickListener(new Five_MoveFolderSameTypeNoEditListener(this));
                    break;
                case 403041:
                    this.manager.differentTypeDialog.showPromptDialog(title, String.format(ResourceUtil.getString(R.string.move_src_file_exist_different_type_and_same_name_file_folder, this.manager.context), this.srcItem.docname));
                    this.manager.differentTypeDialog.setClickListener(new Five_MoveFolderDifferentTypeListener(this));
                    break;
                case 403065:
                    this.manager.classifiedDialog.showPromptDialog(title, String.format(ResourceUtil.getString(R.string.move_src_file_user_classified_level_is_lower_than_doc_classified_evel_folder, this.manager.context), this.srcItem.docname));
                    this.manager.classifiedDialog.setClickListener(new Five_MoveFolderClassifiedListener(this));
                    break;
                case 403155:
                    this.manager.networkOrLockedDialog.showPromptDialog(title, ResourceUtil.getString(R.string.open_in_out_network_exchange_move, this.manager.context));
                    this.manager.networkOrLockedDialog.setClickListener(new Five_MoveFolderNetworkRestrictedListener(this));
                    break;
                case 403175:
                case 403176:
                    // creator stays empty if fileId is null or empty, or if either marker is
                    // missing. A missing marker makes indexOf return -1, so substring gets a
                    // negative index and throws, which the catch swallows.
                    String creator = "";
                    if (error.fileId != null && error.fileId.length() > 0) {
                        try {
                            // the locker's name sits between "locked" and the error provider marker
                            int lockedAt = error.fileId.indexOf("locked");
                            int idx = lockedAt < 0 ? -1 : lockedAt + 10;
                            creator = error.fileId.substring(idx, error.fileId.indexOf("\u9519\u8bef\u63d0\u4f9b\u8005") - 1);
                        } catch (Exception e) {
                        }
                    }
                    this.manager.lockedOrReplaceQuotaDialog.showPromptDialog(title, (ResourceUtil.getString(R.string.no_merge_operation, this.manager.context) + String.format(ResourceUtil.getString(R.string.toast_file_locked, this.manager.context), this.srcItem.docname, creator)));
                    this.manager.lockedOrReplaceQuotaDialog.setClickListener(new Five_MoveFolderLockedListener(this));
                    break;
                case 404006:
                    // A missing source is removed from items as well as from pendingList before
                    // the not-found dialog appears.
                    this.manager.removeMovedItem(this.items, this.srcItem);
                    this.manager.notFoundDialog.showPromptDialog(title, String.format(ResourceUtil.getString(R.string.move_src_file_object_requested_not_exists_folder, this.manager.context), this.srcItem.docname));
                    this.manager.notFoundDialog.setClickListener(new Five_MoveFolderNotFoundListener(this));
                    break;
                default:
                    // Both paths empty tempList and finish; the server error message appears only
                    // when a connection is present.
                    if (!NetworkCheckUtils.checkConnection(this.manager.context)) {
                        ListUtil.clearList(this.tempList);
                        this.manager.onMoveFinished(this.items);
                        break;
                    } else {
                        ServerErrorHandler.showServerErrorIfNeeded(this.manager.context, error.fileType);
                        ListUtil.clearList(this.tempList);
                        this.manager.onMoveFinished(this.items);
                        break;
                    }
            }
        } else {
            // This branch does not remove srcItem from pendingList; the menu's listener receives
            // this callback.
            String name = String.format(ResourceUtil.getString(R.string.same_name_title_name, this.manager.context), this.srcItem.docname);
            this.manager.sameNameMenu.showOrApply(ResourceUtil.getString(R.string.same_name_title_folder, this.manager.context), name);
            this.manager.sameNameMenu.setMessage(ResourceUtil.getString(R.string.same_name_merge, this.manager.context));
            this.manager.sameNameMenu.setOndupListener(new Five_MoveItemRecordListener(this));
        }
    }
}
