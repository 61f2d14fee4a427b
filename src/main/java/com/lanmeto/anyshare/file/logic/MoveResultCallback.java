/*
 * Handles the server's answer to one move request for srcItem into targetItem, working on lists it
 * shares with host (MoveManager) and changes in place. A success removes srcItem from sourceList
 * and pendingList and calls host.moveFileItems for the next item. An error takes one of three
 * paths. Some codes clear pendingList and call host.finishMove with sourceList. A same-name
 * conflict in mode 1 opens host.sameNameMenu with a MoveErrorRecordListener. Other codes remove
 * srcItem from pendingList and show one of host's dialogs, whose listener resumes through
 * moveFileItems.
 */
package com.lanmeto.anyshare.file.logic;

import android.text.TextUtils;
import android.util.Log;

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
 * Result of moving one item (srcItem). Success advances to the next pending item. An error either
 * ends the whole batch, or shows a prompt for that item whose confirmation resumes the batch.
 */
class MoveResultCallback implements DocApiClient.MoveCallback {

    /**
     * Supplies the context, the dialogs, sameNameMenu, fileOndup and the continuation methods
     * removeItem, moveFileItems and finishMove.
     */
    final MoveManager host;
    /**
     * The list that ends up being shown; finishMove always receives this list, never pendingList.
     */
    final ArrayList sourceList;
    final ANObjectItem srcItem;
    /**
     * The items still to move. Its head drives the next request, so clearing it makes the
     * continuation end the batch.
     */
    final ArrayList pendingList;
    final ANObjectItem targetItem;
    /**
     * The ondup value this request was sent with. It affects only two branches: mode 1 turns
     * same-name codes into the menu, and mode 3 picks the replace-quota dialog for 403001.
     */
    final int mode;

    MoveResultCallback(MoveManager host, ArrayList sourceList, ANObjectItem srcItem, ArrayList pendingList, ANObjectItem targetItem, int mode) {
        this.host = host;
        this.sourceList = sourceList;
        this.srcItem = srcItem;
        this.pendingList = pendingList;
        this.targetItem = targetItem;
        this.mode = mode;
    }

    @Override
    public void onSuccess(String newDocId, String docName, boolean replaced) {
        // The item leaves both lists before continuing, so the continuation works only on what
        // remains.
        host.removeItem(sourceList, srcItem);
        pendingList.remove(srcItem);
        // Adopt a different name returned by the server; an empty one keeps the local name.
        if (!TextUtils.isEmpty(docName) && !docName.equals(srcItem.docname)) {
            srcItem.docname = docName;
        }
        // Continues with host.fileOndup rather than this.mode, so a mode held in host applies to
        // later items.
        host.moveFileItems(sourceList, pendingList, host.fileOndup, targetItem);
    }

    @Override
    public void onError(TimedInfo entry) {
        // No error detail: abandon the rest of the batch.
        if (entry == null) {
            CollectionUtil.clear(pendingList);
            host.finishMove(sourceList);
            return;
        }
        // Both the error name and its numeric code are logged under the same tag before any branch
        // runs.
        Log.i("errorid", entry.name);
        Log.i("errorid", "" + entry.count);
        // The codes up to 403180 end the batch: a toast, then pendingList is cleared and
        // finishMove is called.
        if (entry.count == 404013) {
            ToastHelper.showToast(host.context, R.string.move_target_object_requested_not_exists);
            // Also removes the source entry whose docid equals the target's. Only the first match
            // is removed, and entries with an empty docid never match.
            for (ANObjectItem item : (ArrayList<ANObjectItem>) sourceList) {
                if (!TextUtils.isEmpty(item.docid) && !TextUtils.isEmpty(targetItem.docid) && item.docid.equals(targetItem.docid)) {
                    host.removeItem(sourceList, item);
                    break;
                }
            }
            CollectionUtil.clear(pendingList);
            host.finishMove(sourceList);
            return;
        } else if (entry.count == 403056) {
            ToastHelper.showFormattedToast(host.context, R.string.move_target_no_permission_do_operation, targetItem.docname);
            CollectionUtil.clear(pendingList);
            host.finishMove(sourceList);
            return;
        } else if (entry.count == 403169) {
            ToastHelper.showFormattedToast(host.context, R.string.watermark_file_move_fail, new Object[]{targetItem.docname});
            CollectionUtil.clear(pendingList);
            host.finishMove(sourceList);
            return;
        } else if (entry.count == 403171) {
            String msg = ResourceUtils.getString(R.string.no_move_operation, host.context) + ResourceUtils.getString(R.string.the_user_has_been_frozen, host.context);
            ToastHelper.showToastText(host.context, msg);
            CollectionUtil.clear(pendingList);
            host.finishMove(sourceList);
            return;
        } else if (entry.count == 403172) {
            String msg = ResourceUtils.getString(R.string.no_move_operation, host.context) + ResourceUtils.getString(R.string.the_folder_create_has_been_frozen, host.context);
            ToastHelper.showToastText(host.context, msg);
            CollectionUtil.clear(pendingList);
            host.finishMove(sourceList);
            return;
        } else if (entry.count == 403179) {
            String msg = ResourceUtils.getString(R.string.asc_user_not_auth_move, host.context);
            ToastHelper.showToastText(host.context, msg);
            CollectionUtil.clear(pendingList);
            host.finishMove(sourceList);
            return;
        } else if (entry.count == 403180) {
            String msg = ResourceUtils.getString(R.string.asc_doc_author_not_auth_move, host.context);
            ToastHelper.showToastText(host.context, msg);
            CollectionUtil.clear(pendingList);
            host.finishMove(sourceList);
            return;
        } else if (mode == 1 && (entry.count == 403039 || entry.count == 403041 || entry.count == 403040)) {
            String directoryMessage = String.format(ResourceUtils.getString(R.string.same_name_title_name, host.context), srcItem.docname);
            host.sameNameMenu.show(ResourceUtils.getString(R.string.same_name_title_file, host.context), directoryMessage);
            host.sameNameMenu.setTitle(ResourceUtils.getString(R.string.same_name_replace, host.context));
            // The listener keeps a reference to this callback so the user's choice can act on the
            // same lists, srcItem and target.
            host.sameNameMenu.setRecordListener(new MoveErrorRecordListener(this));
            return;
        }
        // Every case below first drops srcItem from pendingList, so confirming a dialog resumes
        // with the next item.
        pendingList.remove(srcItem);
        // Every dialog in the switch shares this prompt title. Only the message, built from
        // srcItem.docname, differs by code.
        String dialogTitle = ResourceUtils.getString(R.string.dialog_title_prompt, host.context);
        switch (entry.count) {
            case 403001:
                // Mode 3 uses its own quota dialog and message.
                if (mode == 3) {
                    String quotaMessage = String.format(ResourceUtils.getString(R.string.replace_file_fail_quota_is_not_enough, host.context), srcItem.docname);
                    // In mode 3 a quota failure goes to lockedOrReplaceQuotaDialog instead of
                    // quotaDialog. The return has the same effect as the break used by the other
                    // cases.
                    host.lockedOrReplaceQuotaDialog.showDeleteDialog(dialogTitle, quotaMessage);
                    host.lockedOrReplaceQuotaDialog.setOnClickListener(new MoveFileReplaceQuotaListener(this));
                    return;
                }
                String quotaMessage = String.format(ResourceUtils.getString(R.string.dialog_move_file_fail_quota_is_not_enough, host.context), srcItem.docname);
                host.quotaDialog.showDeleteDialog(dialogTitle, quotaMessage);
                host.quotaDialog.setOnClickListener(new MoveFileQuotaListener(this));
                break;
            case 403002:
                String permissionMessage = String.format(ResourceUtils.getString(R.string.move_src_file_no_permission_do_operation, host.context), srcItem.docname);
                host.noPermissionDialog.showDeleteDialog(dialogTitle, permissionMessage);
                host.noPermissionDialog.setOnClickListener(new MoveFileNoPermissionListener(this));
                break;
            case 403040:
                String conflictMessage = String.format(ResourceUtils.getString(R.string.move_src_file_exist_same_type_name_file_but_no_edit_permission, host.context), srcItem.docname);
                host.sameTypeNoEditDialog.showDeleteDialog(dialogTitle, conflictMessage);
                host.sameTypeNoEditDialog.setOnClickListener(new MoveFileSameTypeNoEditListener(this));
                break;
            case 403041:
                String crossTypeMessage = String.format(ResourceUtils.getString(R.string.move_src_file_exist_different_type_and_same_name_file, host.context), srcItem.docname);
                host.differentTypeDialog.showDeleteDialog(dialogTitle, crossTypeMessage);
                host.differentTypeDialog.setOnClickListener(new MoveFileDifferentTypeListener(this));
                break;
            case 403065:
                String classifiedMessage = String.format(ResourceUtils.getString(R.string.move_src_file_user_classified_level_is_lower_than_doc_classified_evel, host.context), srcItem.docname);
                host.classifiedDialog.showDeleteDialog(dialogTitle, classifiedMessage);
                host.classifiedDialog.setOnClickListener(new MoveFileClassifiedListener(this));
                break;
            case 403175:
            case 403176:
                String userName = "";
                // The user name is cut from entry.path. A missing path or any parse failure leaves
                // it empty, and the message is still shown.
                if (entry.path != null && entry.path.length() > 0) {
                    try {
                        // Worked example: if "locked" starts at index 5 and the marker text starts
                        // at index 30, start is 15 and end is 29, so userName is path[15, 29). If
                        // "locked" is absent, start is -1 and substring throws. If the marker is
                        // absent, end is -2 and substring also throws. Both cases are caught.
                        int lockedAt = entry.path.indexOf("locked");
                        int start = lockedAt < 0 ? -1 : lockedAt + 10;
                        // The name is taken to end one character before the marker text, so the
                        // character just before the marker is dropped.
                        int end = entry.path.indexOf("错误提供者") - 1;
                        userName = entry.path.substring(start, end);
                    } catch (Exception ex) {
                    }
                }
                // Both format strings take srcItem.docname first and userName second. userName may
                // be empty here.
                String fullMessage = String.format(ResourceUtils.getString(R.string.toast_same_name_file_locked, host.context), srcItem.docname, userName);
                String prefix;
                // 403175 gets the replace prefix with the same-name message; 403176 gets the move
                // prefix with the plain locked message.
                if (entry.count == 403175) {
                    prefix = ResourceUtils.getString(R.string.no_replace_operation, host.context);
                } else {
                    prefix = ResourceUtils.getString(R.string.no_move_operation, host.context);
                    fullMessage = String.format(ResourceUtils.getString(R.string.toast_file_locked, host.context), srcItem.docname, userName);
                }
                // Both locked codes share networkOrLockedDialog and MoveFileLockedListener. Only
                // the prefix and the message text differ.
                host.networkOrLockedDialog.showDeleteDialog(dialogTitle, prefix + fullMessage);
                host.networkOrLockedDialog.setOnClickListener(new MoveFileLockedListener(this));
                break;
            case 404006:
                // A missing source is also dropped from sourceList.
                host.removeItem(sourceList, srcItem);
                String notFoundMessage = String.format(ResourceUtils.getString(R.string.move_src_file_object_requested_not_exists, host.context), srcItem.docname);
                host.notFoundDialog.showDeleteDialog(dialogTitle, notFoundMessage);
                host.notFoundDialog.setOnClickListener(new MoveFileNotFoundListener(this));
                break;
            default:
                // Either way the batch ends; the code-specific error is reported only when the
                // network check passes.
                if (NetworkCheckUtils.checkNetworkAndService(host.context)) {
                    ErrorHandler.handleErrorCode(host.context, entry.count);
                    CollectionUtil.clear(pendingList);
                    host.finishMove(sourceList);
                    return;
                }
                CollectionUtil.clear(pendingList);
                host.finishMove(sourceList);
                return;
        }
    }
}
