/*
 * Reacts to the server's answer for copying one folder into target, as one step of a batch driven
 * through copyFolders. Success removes the folder and calls copyFolders again with items, fileList
 * and the controller's folderOndup, so folders are handled one callback at a time while fileList
 * is carried along. Blocking codes end the batch through finishOperation(shownItems). Under mode
 * 1, same-name codes open the merge menu. Other per-folder codes drop the folder and show a dialog
 * whose listener receives this callback. Everything it changes is held by the controller or by the
 * lists passed in.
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
 * Handles the result of copying one folder (item) to target within a batch. items and fileList
 * are the remaining work, shownItems the list on screen, and mode is the conflict mode given for
 * this call.
 */
class CopyFolderCallback implements DocApiClient.CopyCallback {
    final FileCopyController manager;
    /**
     * Folders still to copy, changed in place.
     */
    final ArrayList items;
    final ANObjectItem item;
    final ArrayList shownItems;
    /**
     * Files of the same batch. They are passed through to copyFolders unchanged on success and
     * cleared whenever the batch is stopped by the codes below.
     */
    final ArrayList fileList;
    final ANObjectItem target;
    /**
     * Mode 1 sends same-name codes to the merge menu, and mode 3 picks the merge-quota dialog on
     * 403001.
     */
    final int mode;

    CopyFolderCallback(FileCopyController manager, ArrayList items, ANObjectItem item, ArrayList shownItems, ArrayList fileList, ANObjectItem targetItem, int mode) {
        this.manager = manager;
        this.items = items;
        this.item = item;
        this.shownItems = shownItems;
        this.fileList = fileList;
        this.target = targetItem;
        this.mode = mode;
    }

    @Override
    public void onSuccess(String docId, String newName) {
        // On success the folder leaves items and the batch goes on with what remains. For a copy
        // into the current folder, needsReload is also set.
        items.remove(item);
        if (manager.intoCurrentFolder) manager.needsReload = true;
        // The next folder is copied with folderOndup, not with the mode held here.
        manager.copyFolders(shownItems, items, fileList, manager.folderOndup, target);
    }

    @Override
    public void onError(TimedInfo error) {
        // 404013 and 403056 finish without clearing items or fileList, unlike the codes that
        // follow them.
        if (error.count == 404013) {
            ToastHelper.showToast(manager.context, R.string.copy_target_object_requested_not_exists);
            manager.finishOperation(shownItems);
            return;
        }

        if (error.count == 403056) {
            // This toast names the target, not the folder being copied.
            ToastHelper.showFormattedToast(manager.context, R.string.copy_target_no_permission_do_operation, this.target.docname);
            manager.finishOperation(shownItems);
            return;
        }

        if (error.count == 403168) {
            ToastHelper.showFormattedToast(manager.context, R.string.watermark_folder_copy_fail, this.target.docname);
            // From here through 403180, both remaining lists are emptied before finishOperation is
            // called.
            CollectionUtil.clearList(items);
            CollectionUtil.clearList(fileList);
            manager.finishOperation(shownItems);
            return;
        }

        if (error.count == 403171) {
            // The two resource strings are joined with no separator between them.
            String msg = ResourceUtils.getString(R.string.no_copy_operation, manager.context) + ResourceUtils.getString(R.string.the_user_has_been_frozen, manager.context);
            ToastHelper.showToastText(manager.context, msg);
            CollectionUtil.clearList(items);
            CollectionUtil.clearList(fileList);
            manager.finishOperation(shownItems);
            return;
        } else if (error.count == 403172) {
            String msg = ResourceUtils.getString(R.string.no_copy_operation, manager.context) + ResourceUtils.getString(R.string.the_folder_create_has_been_frozen, manager.context);
            ToastHelper.showToastText(manager.context, msg);
            CollectionUtil.clearList(items);
            CollectionUtil.clearList(fileList);
            manager.finishOperation(shownItems);
            return;
        } else if (error.count == 403179) {
            String msg = ResourceUtils.getString(R.string.asc_user_not_auth_copy, manager.context);
            ToastHelper.showToastText(manager.context, msg);
            CollectionUtil.clearList(items);
            CollectionUtil.clearList(fileList);
            manager.finishOperation(shownItems);
            return;
        } else if (error.count == 403180) {
            String msg = ResourceUtils.getString(R.string.asc_doc_author_not_auth_copy, manager.context);
            ToastHelper.showToastText(manager.context, msg);
            CollectionUtil.clearList(items);
            CollectionUtil.clearList(fileList);
            manager.finishOperation(shownItems);
            return;
        }

        // 同名冲突（合并）
        if (mode == 1 && (error.count == 403039 || error.count == 403041 || error.count == 403040)) {
            String name = String.format(ResourceUtils.getString(R.string.same_name_title_name, manager.context), item.docname);
            manager.sameNameMenu.show(ResourceUtils.getString(R.string.same_name_title_folder, manager.context), name);
            manager.sameNameMenu.setTitle(ResourceUtils.getString(R.string.same_name_merge, manager.context));
            manager.sameNameMenu.setRecordListener(new CopyFolderSameNameListener(this));
            return;
        }

        // Past this point the folder is no longer pending, whichever dialog is then shown.
        items.remove(item);
        String title = ResourceUtils.getString(R.string.dialog_title_prompt, manager.context);
        String message;
        switch (error.count) {
            // Reached only with a mode other than 1, because mode 1 handled 403040 and 403041
            // above.
            case 403040:
                message = String.format(ResourceUtils.getString(R.string.move_src_file_exist_same_type_name_file_but_no_edit_permission_folder, manager.context), item.docname);
                manager.sameTypeNoEditDialog.showDeleteDialog(title, message);
                manager.sameTypeNoEditDialog.setOnClickListener(new CopyFolderSameTypeNoEditListener(this));
                return;

            case 403041:
                message = String.format(ResourceUtils.getString(R.string.move_src_file_exist_different_type_and_same_name_file_folder, manager.context), item.docname);
                manager.differentTypeDialog.showDeleteDialog(title, message);
                manager.differentTypeDialog.setOnClickListener(new CopyFolderDifferentTypeListener(this));
                return;

            case 403065:
                message = String.format(ResourceUtils.getString(R.string.copy_src_folder_user_classified_level_is_lower_than_doc_classified_evel, manager.context), item.docname);
                manager.classifiedDialog.showDeleteDialog(title, message);
                manager.classifiedDialog.setOnClickListener(new CopyFolderClassifiedListener(this));
                return;

            case 403002:
                message = String.format(ResourceUtils.getString(R.string.copy_src_folder_no_permission_do_operation, manager.context), item.docname);
                manager.noPermissionDialog.showDeleteDialog(title, message);
                manager.noPermissionDialog.setOnClickListener(new CopyFolderNoPermissionListener(this));
                return;

            case 404006:
                // 404006 also takes the folder out of shownItems, which is checked for null first.
                if (shownItems != null) {
                    shownItems.remove(item);
                }
                message = String.format(ResourceUtils.getString(R.string.copy_src_folder_object_requested_not_exists, manager.context), item.docname);
                manager.notFoundDialog.showDeleteDialog(title, message);
                manager.notFoundDialog.setOnClickListener(new CopyFolderNotFoundListener(this));
                return;

            case 403001:
                // Mode 3 shows the merge-failure quota text with CopyFolderMergeQuotaListener.
                // Other modes use the plain quota dialog.
                if (mode == 3) {
                    message = String.format(ResourceUtils.getString(R.string.merge_folder_fail_quota_is_not_enough, manager.context), item.docname);
                    manager.replaceQuotaDialog.showDeleteDialog(title, message);
                    manager.replaceQuotaDialog.setOnClickListener(new CopyFolderMergeQuotaListener(this));
                } else {
                    message = String.format(ResourceUtils.getString(R.string.dialog_copy_folder_fail_quota_is_not_enough, manager.context), item.docname);
                    manager.quotaDialog.showDeleteDialog(title, message);
                    manager.quotaDialog.setOnClickListener(new CopyFolderQuotaListener(this));
                }
                return;

            case 403031:
                String extraInfo = "";
                if (error.path != null && error.path.length() > 0) {
                    try {
                        // text between the "locked" marker and the "错误提供者" label
                        int lockedAt = error.path.indexOf("locked");
                        // Trace: "locked" at index 2 gives startIdx 12. An absent "locked" gives
                        // -1 and an absent label gives endIdx -2. Either, like an end before the
                        // start, makes substring throw, and extraInfo stays empty.
                        int startIdx = lockedAt < 0 ? -1 : lockedAt + 10;
                        int endIdx = error.path.indexOf("错误提供者") - 1;
                        extraInfo = error.path.substring(startIdx, endIdx);
                    } catch (Exception e) {
                    }
                }
                message = String.format(ResourceUtils.getString(R.string.toast_file_locked, manager.context), item.docname, extraInfo);
                String lockTitle = ResourceUtils.getString(R.string.no_merge_operation, manager.context);
                // The no-merge heading is prefixed directly to the formatted message.
                manager.lockedDialog.showDeleteDialog(title, lockTitle + message);
                manager.lockedDialog.setOnClickListener(new CopyFolderLockedListener(this));
                return;

            default:
                // For any other code, the code is reported when network and service are up.
                // Otherwise no message is shown and networkFailed is set before finishing. Both
                // branches drop the remaining lists.
                if (NetworkCheckUtils.checkNetworkAndService(manager.context)) {
                    ErrorHandler.handleErrorCode(manager.context, error.count);
                    CollectionUtil.clearList(items);
                    CollectionUtil.clearList(fileList);
                    manager.finishOperation(shownItems);
                } else {
                    CollectionUtil.clearList(items);
                    CollectionUtil.clearList(fileList);
                    manager.networkFailed = true;
                    manager.finishOperation(shownItems);
                }
        }
    }
}
