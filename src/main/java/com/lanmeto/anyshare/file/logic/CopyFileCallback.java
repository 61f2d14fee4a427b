/*
 * Reacts to the server's answer for copying a single file into target, as one step of a batch that
 * FileCopyController drives. On success the file is dropped from items and copyFiles is called
 * again with the rest, so the batch advances one callback at a time. Codes that stop the batch
 * clear items and call finishOperation(shownItems). Under mode 1, same-name codes open the shared
 * sameNameMenu. Other per-file codes remove the file and show one of the controller's dialogs,
 * whose listener is given this callback. All state lives in the controller and in the two lists,
 * which are changed in place.
 */
package com.lanmeto.anyshare.file.logic;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.CollectionUtil;
import com.lanmeto.anyshare.util.ErrorHandler;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.DocApiClient;

import java.util.ArrayList;

/**
 * Handles the result of copying one file (item) to target. items holds the files still to copy,
 * and shownItems is passed on to copyFiles and finishOperation.
 */
class CopyFileCallback implements DocApiClient.CopyCallback {
    final FileCopyController manager;
    /**
     * Files still to copy. The same list object is changed in place, so the caller sees it shrink
     * as files succeed or fail.
     */
    final ArrayList items;
    final ANObjectItem item;
    /**
     * The list handed to finishOperation. Here only the 404006 case removes an entry from it.
     */
    final ArrayList shownItems;
    final ANObjectItem target;
    /**
     * Conflict mode for this call. Mode 1 sends same-name codes to the menu, and mode 3 picks the
     * replace-quota dialog on 403001.
     */
    final int mode;

    CopyFileCallback(FileCopyController manager, ArrayList items, ANObjectItem item, ArrayList shownItems, ANObjectItem targetItem, int mode) {
        this.manager = manager;
        this.items = items;
        this.item = item;
        this.shownItems = shownItems;
        this.target = targetItem;
        this.mode = mode;
    }

    @Override
    public void onSuccess(String docId, String newName) {
        // Success removes the file and continues through copyFiles with fileOndup, not the
        // mode held here.
        items.remove(item);
        // needsReload is set only when intoCurrentFolder is true, and nothing here clears it.
        if (manager.intoCurrentFolder) manager.needsReload = true;
        manager.copyFiles(shownItems, items, manager.fileOndup, target);
    }

    @Override
    public void onError(TimedInfo error) {
        // Every code from here through 403180 ends the whole batch. Each shows a message, empties
        // items so nothing is left pending, then finishes with shownItems.
        if (error.count == 404013) {
            ToastHelper.showToast(manager.context, R.string.copy_target_object_requested_not_exists);
            CollectionUtil.clearList(items);
            manager.finishOperation(shownItems);
            return;
        }

        if (error.count == 403056) {
            // This formatted toast names the target folder, not the file being copied.
            ToastHelper.showFormattedToast(manager.context, R.string.copy_target_no_permission_do_operation, this.target.docname);
            CollectionUtil.clearList(items);
            manager.finishOperation(shownItems);
            return;
        }

        if (error.count == 403168) {
            ToastHelper.showFormattedToast(manager.context, R.string.watermark_file_copy_fail, target.docname);
            CollectionUtil.clearList(items);
            manager.finishOperation(shownItems);
            return;
        }

        if (error.count == 403171) {
            // The two resource strings are joined with no separator between them.
            String msg = ResourceUtils.getString(R.string.no_copy_operation, manager.context) + ResourceUtils.getString(R.string.the_user_has_been_frozen, manager.context);
            ToastHelper.showToastText(manager.context, msg);
            CollectionUtil.clearList(items);
            manager.finishOperation(shownItems);
            return;
        } else if (error.count == 403172) {
            String msg = ResourceUtils.getString(R.string.no_copy_operation, manager.context) + ResourceUtils.getString(R.string.the_folder_create_has_been_frozen, manager.context);
            ToastHelper.showToastText(manager.context, msg);
            CollectionUtil.clearList(items);
            manager.finishOperation(shownItems);
            return;
        } else if (error.count == 403179) {
            String msg = ResourceUtils.getString(R.string.asc_user_not_auth_copy, manager.context);
            ToastHelper.showToastText(manager.context, msg);
            CollectionUtil.clearList(items);
            manager.finishOperation(shownItems);
            return;
        } else if (error.count == 403180) {
            String msg = ResourceUtils.getString(R.string.asc_doc_author_not_auth_copy, manager.context);
            ToastHelper.showToastText(manager.context, msg);
            CollectionUtil.clearList(items);
            manager.finishOperation(shownItems);
            return;
        }

        // 同名冲突处理
        if (mode == 1 && (error.count == 403039 || error.count == 403041 || error.count == 403040)) {
            String name = String.format(ResourceUtils.getString(R.string.same_name_title_name, manager.context), item.docname);
            manager.sameNameMenu.show(ResourceUtils.getString(R.string.same_name_title_file, manager.context), name);
            manager.sameNameMenu.setTitle(ResourceUtils.getString(R.string.same_name_replace, manager.context));
            manager.sameNameMenu.setRecordListener(new CopyFileSameNameListener(this));
            return;
        }

        // Every code past this point drops the current file from the pending list before its
        // dialog appears, so it is gone by the time the dialog's listener runs.
        items.remove(item);
        String title = ResourceUtils.getString(R.string.dialog_title_prompt, manager.context);
        String message;
        switch (error.count) {
            // Reached only when mode is not 1, since mode 1 already handled 403040 and 403041
            // above.
            case 403040:
                message = String.format(ResourceUtils.getString(R.string.move_src_file_exist_same_type_name_file_but_no_edit_permission, manager.context), item.docname);
                manager.sameTypeNoEditDialog.showDeleteDialog(title, message);
                manager.sameTypeNoEditDialog.setOnClickListener(new CopyFileSameTypeNoEditListener(this));
                return;

            case 403041:
                message = String.format(ResourceUtils.getString(R.string.move_src_file_exist_different_type_and_same_name_file, manager.context), item.docname);
                manager.differentTypeDialog.showDeleteDialog(title, message);
                manager.differentTypeDialog.setOnClickListener(new CopyFileDifferentTypeListener(this));
                return;

            case 403065:
                message = String.format(ResourceUtils.getString(R.string.copy_src_file_user_classified_level_is_lower_than_doc_classified_evel, manager.context), item.docname);
                manager.classifiedDialog.showDeleteDialog(title, message);
                manager.classifiedDialog.setOnClickListener(new CopyFileClassifiedListener(this));
                return;

            case 403002:
                message = String.format(ResourceUtils.getString(R.string.copy_src_file_no_permission_do_operation, manager.context), item.docname);
                manager.noPermissionDialog.showDeleteDialog(title, message);
                manager.noPermissionDialog.setOnClickListener(new CopyFileNoPermissionListener(this));
                return;

            case 404006:
                // The missing file is also taken out of shownItems, the list later given to
                // finishOperation.
                shownItems.remove(item);
                message = String.format(ResourceUtils.getString(R.string.copy_src_file_object_requested_not_exists, manager.context), item.docname);
                manager.notFoundDialog.showDeleteDialog(title, message);
                manager.notFoundDialog.setOnClickListener(new CopyFileNotFoundListener(this));
                return;

            case 403001:
                // Mode 3 uses the replace-quota text and CopyFileReplaceQuotaListener. Every other
                // mode uses the plain quota dialog.
                if (mode == 3) {
                    message = String.format(ResourceUtils.getString(R.string.replace_file_fail_quota_is_not_enough, manager.context), item.docname);
                    manager.replaceQuotaDialog.showDeleteDialog(title, message);
                    manager.replaceQuotaDialog.setOnClickListener(new CopyFileReplaceQuotaListener(this));
                } else {
                    message = String.format(ResourceUtils.getString(R.string.dialog_copy_file_fail_quota_is_not_enough, manager.context), item.docname);
                    manager.quotaDialog.showDeleteDialog(title, message);
                    manager.quotaDialog.setOnClickListener(new CopyFileQuotaListener(this));
                }
                return;

            case 403031:
                // extraInfo stays empty unless the path text can be cut.
                String extraInfo = "";
                if (error.path != null && error.path.length() > 0) {
                    try {
                        // text between the "locked" marker and the "错误提供者" label
                        int lockedAt = error.path.indexOf("locked");
                        // Trace: with "locked" at index 4, the cut starts at 14. If "locked" is
                        // absent, startIdx is -1, and if the label is absent, endIdx is -2. Either
                        // case, like an end before the start, makes substring throw, and the catch
                        // then leaves extraInfo empty.
                        int startIdx = lockedAt < 0 ? -1 : lockedAt + 10;
                        int endIdx = error.path.indexOf("错误提供者") - 1;
                        extraInfo = error.path.substring(startIdx, endIdx);
                    } catch (Exception e) {
                    }
                }
                message = String.format(ResourceUtils.getString(R.string.toast_same_name_file_locked, manager.context), item.docname, extraInfo);
                String lockTitle = ResourceUtils.getString(R.string.no_replace_operation, manager.context);
                // The no-replace heading is prefixed directly to the formatted message, with no
                // separator.
                manager.lockedDialog.showDeleteDialog(title, lockTitle + message);
                manager.lockedDialog.setOnClickListener(new CopyFileLockedListener(this));
                return;

            default:
                // For unknown codes, the code is reported only when network and service are up.
                // Otherwise networkFailed is set instead. Both branches clear items before
                // finishing.
                if (NetworkCheckUtils.checkNetworkAndService(manager.context)) {
                    ErrorHandler.handleErrorCode(manager.context, error.count);
                    CollectionUtil.clearList(items);
                    manager.finishOperation(shownItems);
                } else {
                    CollectionUtil.clearList(items);
                    manager.networkFailed = true;
                    manager.finishOperation(shownItems);
                }
        }
    }
}
