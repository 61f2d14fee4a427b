/*
 * Handles the result of moving one item in a sequential move run by CloudFileMoveManager. On
 * success it drops the item from both lists, adopts any new name the server returned and asks the
 * manager to move the next pending item. On failure it reads error.fileType. Some codes end the
 * whole move with a toast. A same-name conflict under ondupMode 1 opens the same-name menu and
 * waits for the user. Other known codes open a prompt dialog whose listener receives this
 * callback. Any other code ends the move, and a server error message is shown only when a
 * connection is present.
 */
package com.lanmeto.anyshare.zfive.file.logic;

import android.text.TextUtils;
import android.util.Log;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.ListUtil;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ServerErrorHandler;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;
import com.example.asacpubliclibrary.zfive.client.FiveApiClient;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 移动结果回调：成功后继续移动下一项，失败时按错误码处理同名、配额、锁定等情况
 */
class MoveResultCallback implements FiveApiClient.MoveCallback {
    /**
     * The displayed list. It is handed to onMoveFinished when the run ends, and moved or missing
     * items are removed from it.
     */
    final ArrayList itemList;
    final Five_ANObjectItem movingItem;
    /**
     * Items still to be moved. Every path that ends the run clears it before calling
     * onMoveFinished.
     */
    final ArrayList pendingList;
    final Five_ANObjectItem targetItem;
    /**
     * The conflict mode this move was sent with; only value 1 leads to the same-name menu, and
     * value 3 selects the replace-quota dialog.
     */
    final int ondupMode;
    final CloudFileMoveManager moveManager;

    MoveResultCallback(CloudFileMoveManager manager, ArrayList itemList, Five_ANObjectItem movingItem, ArrayList pendingList, Five_ANObjectItem targetItem, int ondupMode) {
        this.moveManager = manager;
        this.itemList = itemList;
        this.movingItem = movingItem;
        this.pendingList = pendingList;
        this.targetItem = targetItem;
        this.ondupMode = ondupMode;
    }

    @Override
    public void onSuccess(String docId, String name, boolean isDirExist) {
        this.moveManager.removeMovedItem(this.itemList, this.movingItem);
        this.pendingList.remove(this.movingItem);
        // The name is updated only when the server returned a non-empty name that differs, such as
        // a renamed copy kept beside an existing file.
        if (!TextUtils.isEmpty(name) && !name.equals(this.movingItem.docname)) {
            this.movingItem.docname = name;
        }

        // The next move uses the manager's current fileOndup, not this callback's ondupMode.
        this.moveManager.moveFiles(this.itemList, this.pendingList, this.moveManager.fileOndup, this.targetItem);
    }

    @Override
    public void onFailure(ErrorInfo error) {
        // With no error information the run ends at once, without a message.
        if (error == null) {
            ListUtil.clear(this.pendingList);
            this.moveManager.onMoveFinished(this.itemList);
        } else {
            Log.i("errorid", error.fileId + "");
            Log.i("errorid", error.fileType + "");
            if (error.fileType == 404013) {
                ToastUtils.showToastRes(this.moveManager.context, R.string.move_target_object_requested_not_exists);
                Iterator iterator = this.itemList.iterator();

                while(iterator.hasNext()) {
                    Five_ANObjectItem item = (Five_ANObjectItem)iterator.next();
                    // Both docids must be non-empty to match. Only the first displayed item equal
                    // to the missing target is removed, and the loop breaks right after the
                    // removal.
                    if (!TextUtils.isEmpty(item.docid) && !TextUtils.isEmpty(this.targetItem.docid) && item.docid.equals(this.targetItem.docid)) {
                        this.moveManager.removeMovedItem(this.itemList, item);
                        break;
                    }
                }

                ListUtil.clear(this.pendingList);
                this.moveManager.onMoveFinished(this.itemList);
                return;
            }

            if (error.fileType == 403056) {
                ToastUtils.showToastResFormatted(this.moveManager.context, R.string.move_target_no_permission_do_operation, this.targetItem.docname);
                ListUtil.clear(this.pendingList);
                this.moveManager.onMoveFinished(this.itemList);
                return;
            }

            if (error.fileType == 403169) {
                ToastUtils.showToastResFormatted(this.moveManager.context, R.string.watermark_file_move_fail, new Object[]{this.targetItem.docname});
                ListUtil.clear(this.pendingList);
                this.moveManager.onMoveFinished(this.itemList);
                return;
            }

            String text;
            if (error.fileType == 403171) {
                // The message joins two string resources, the no-move prefix and the frozen-user
                // text, into one toast.
                text = ResourceUtil.getString(R.string.no_move_operation, this.moveManager.context) + ResourceUtil.getString(R.string.the_user_has_been_frozen, this.moveManager.context);
                ToastUtils.showToastText(this.moveManager.context, text);
                ListUtil.clear(this.pendingList);
                this.moveManager.onMoveFinished(this.itemList);
                return;
            }

            if (error.fileType == 403172) {
                text = ResourceUtil.getString(R.string.no_move_operation, this.moveManager.context) + ResourceUtil.getString(R.string.the_folder_create_has_been_frozen, this.moveManager.context);
                ToastUtils.showToastText(this.moveManager.context, text);
                ListUtil.clear(this.pendingList);
                this.moveManager.onMoveFinished(this.itemList);
                return;
            }

            if (error.fileType == 403179) {
                text = ResourceUtil.getString(R.string.asc_user_not_auth_move, this.moveManager.context);
                ToastUtils.showToastText(this.moveManager.context, text);
                ListUtil.clear(this.pendingList);
                this.moveManager.onMoveFinished(this.itemList);
                return;
            }

            if (error.fileType == 403180) {
                text = ResourceUtil.getString(R.string.asc_doc_author_not_auth_move, this.moveManager.context);
                ToastUtils.showToastText(this.moveManager.context, text);
                ListUtil.clear(this.pendingList);
                this.moveManager.onMoveFinished(this.itemList);
                return;
            }

            // With ondupMode 1, any of the three same-name codes opens the menu, and movingItem
            // stays in pendingList; the run continues from Five_MoveErrorRecordListener. Under
            // another mode, 403040 and 403041 reach their own cases in the switch, and 403039
            // reaches the default case.
            if (this.ondupMode == 1 && (error.fileType == 403039 || error.fileType == 403041 || error.fileType == 403040)) {
                text = String.format(ResourceUtil.getString(R.string.same_name_title_name, this.moveManager.context), this.movingItem.docname);
                this.moveManager.sameNameMenu.showOrApply(ResourceUtil.getString(R.string.same_name_title_file, this.moveManager.context), text);
                this.moveManager.sameNameMenu.setMessage(ResourceUtil.getString(R.string.same_name_replace, this.moveManager.context));
                this.moveManager.sameNameMenu.setOndupListener(new Five_MoveErrorRecordListener(this));
                return;
            }

            // The failing item leaves pendingList before any prompt, so it is not tried again from
            // this list.
            this.pendingList.remove(this.movingItem);
            text = ResourceUtil.getString(R.string.dialog_title_prompt, this.moveManager.context);
            String message;
            switch(error.fileType) {
                case 403001:
                    // Mode 3 means the failure happened while replacing, so the replace wording
                    // and lockedOrReplaceQuotaDialog are used; other modes use quotaDialog.
                    if (this.ondupMode == 3) {
                        message = String.format(ResourceUtil.getString(R.string.replace_file_fail_quota_is_not_enough, this.moveManager.context), this.movingItem.docname);
                        this.moveManager.lockedOrReplaceQuotaDialog.showPromptDialog(text, message);
                        this.moveManager.lockedOrReplaceQuotaDialog.setClickListener(new Five_MoveFileReplaceQuotaListener(this));
                    } else {
                        message = String.format(ResourceUtil.getString(R.string.dialog_move_file_fail_quota_is_not_enough, this.moveManager.context), this.movingItem.docname);
                        this.moveManager.quotaDialog.showPromptDialog(text, message);
                        this.moveManager.quotaDialog.setClickListener(new Five_MoveFileQuotaListener(this));
                    }
                    break;
                case 403002:
                    message = String.format(ResourceUtil.getString(R.string.move_src_file_no_permission_do_operation, this.moveManager.context), this.movingItem.docname);
                    this.moveManager.noPermissionDialog.showPromptDialog(text, message);
                    this.moveManager.noPermissionDialog.setClickListener(new Five_MoveFileNoPermissionListener(this));
                    break;
                case 403040:
                    message = String.format(ResourceUtil.getString(R.string.move_src_file_exist_same_type_name_file_but_no_edit_permission, this.moveManager.context), this.movingItem.docname);
                    this.moveManager.sameTypeNoEditDialog.showPromptDialog(text, message);
                    this.moveManager.sameTypeNoEditDialog.setClickListener(new Five_MoveFileSameTypeNoEditListener(this));
                    break;
                case 403041:
                    message = String.format(ResourceUtil.getString(R.string.move_src_file_exist_different_type_and_same_name_file, this.moveManager.context), this.movingItem.docname);
                    this.moveManager.differentTypeDialog.showPromptDialog(text, message);
                    this.moveManager.differentTypeDialog.setClickListener(new Five_MoveFileDifferentTypeListener(this));
                    break;
                case 403065:
                    message = String.format(ResourceUtil.getString(R.string.move_src_file_user_classified_level_is_lower_than_doc_classified_evel, this.moveManager.context), this.movingItem.docname);
                    this.moveManager.classifiedDialog.showPromptDialog(text, message);
                    this.moveManager.classifiedDialog.setClickListener(new Five_MoveFileClassifiedListener(this));
                    break;
                case 403175:
                case 403176:
                    // lockInfo stays empty unless error.fileId can be parsed; any exception from
                    // the substring is swallowed.
                    String lockInfo = "";
                    if (error.fileId != null && error.fileId.length() > 0) {
                        try {
                            int serve_error_locked_end_index = 10;
                            int serve_error_evil_start_index = 1;
                            int lockedIndex = error.fileId.indexOf("locked");
                            int providerIndex = error.fileId.indexOf("错误提供者");
                            // The text runs from 10 characters past "locked" to 1 character before
                            // the provider marker. With "locked" at index 5 and the marker at 30,
                            // that is indices 15 to 28. A missing marker makes an index negative,
                            // so substring throws.
                            lockInfo = error.fileId.substring(lockedIndex < 0 ? -1 : lockedIndex + serve_error_locked_end_index, providerIndex - serve_error_evil_start_index);
                        } catch (Exception e) {
                        }
                    }

                    message = String.format(ResourceUtil.getString(R.string.toast_same_name_file_locked, this.moveManager.context), this.movingItem.docname, lockInfo);
                    String prefix = "";
                    // 403175 is worded as a blocked replace of a locked same-name file; 403176
                    // uses the no-move prefix and the plain locked-file message.
                    if (error.fileType == 403175) {
                        prefix = ResourceUtil.getString(R.string.no_replace_operation, this.moveManager.context);
                    } else {
                        prefix = ResourceUtil.getString(R.string.no_move_operation, this.moveManager.context);
                        message = String.format(ResourceUtil.getString(R.string.toast_file_locked, this.moveManager.context), this.movingItem.docname, lockInfo);
                    }

                    this.moveManager.networkOrLockedDialog.showPromptDialog(text, prefix + message);
                    this.moveManager.networkOrLockedDialog.setClickListener(new Five_MoveFileLockedListener(this));
                    break;
                case 404006:
                    // A missing source item is also removed from the displayed list before the
                    // prompt.
                    this.moveManager.removeMovedItem(this.itemList, this.movingItem);
                    message = String.format(ResourceUtil.getString(R.string.move_src_file_object_requested_not_exists, this.moveManager.context), this.movingItem.docname);
                    this.moveManager.notFoundDialog.showPromptDialog(text, message);
                    this.moveManager.notFoundDialog.setClickListener(new Five_MoveFileNotFoundListener(this));
                    break;
                default:
                    // Both branches clear pendingList and end the run; only a connected device
                    // also shows the server error for the code.
                    if (NetworkCheckUtils.checkConnection(this.moveManager.context)) {
                        ServerErrorHandler.showServerErrorIfNeeded(this.moveManager.context, error.fileType);
                        ListUtil.clear(this.pendingList);
                        this.moveManager.onMoveFinished(this.itemList);
                    } else {
                        ListUtil.clear(this.pendingList);
                        this.moveManager.onMoveFinished(this.itemList);
                    }
            }

        }
    }
}
