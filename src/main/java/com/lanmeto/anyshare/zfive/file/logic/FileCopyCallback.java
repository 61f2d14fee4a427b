/*
 * Handles the result of one file copy request in a batch that FileCopyController runs one item at
 * a time. Each instance carries one current item together with the shared pending list, the
 * selection, the destination and a mode. On success it drops the item and asks the controller for
 * the next copy. On failure, some codes end the whole batch through finishCopy. In mode 1, a
 * same-name conflict hands control to the same-name menu. Any other code drops the item and shows
 * a prompt dialog, and the batch resumes only when the user taps it. The manager's fields act as
 * state shared between the controller and every callback in the batch.
 */
package com.lanmeto.anyshare.zfive.file.logic;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.file.presenter.Five_FileDeleteNoAttrDialogManager;
import com.lanmeto.anyshare.zfive.util.ListUtil;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ServerErrorHandler;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;
import com.example.asacpubliclibrary.zfive.client.FiveApiClient;

import java.util.ArrayList;

/**
 * Copy callback for files
 */
class FileCopyCallback implements FiveApiClient.CopyCallback {
    /**
     * The controller's fields are shared, live state. intoCurrentFolder, needsReload,
     * networkFailed, conflictMode, the context and the prompt dialogs are all read or written
     * through it.
     */
    final FileCopyController manager;
    /**
     * Pending items. The current item is removed on success and before each prompt dialog, and the
     * list is emptied on batch-ending failures. The same list object is handed to copyNextFile, so
     * the next callback sees it already shrunk.
     */
    final ArrayList sourceList;
    final Five_ANObjectItem currentItem;
    /**
     * Passed unchanged to copyNextFile and finishCopy, except that code 404006 first removes the
     * current item from it.
     */
    final ArrayList selectedItems;
    /**
     * The destination; its docname fills the toasts for codes 403056 and 403168.
     */
    final Five_ANObjectItem targetItem;
    /**
     * Compared only with 1, which opens the same-name menu, and with 3, which picks the replace
     * variant of the quota dialog for 403001.
     */
    final int mode;

    FileCopyCallback(final FileCopyController manager, final ArrayList sourceList, final Five_ANObjectItem currentItem, final ArrayList selectedItems, final Five_ANObjectItem targetItem, final int mode) {
        this.manager = manager;
        this.sourceList = sourceList;
        this.currentItem = currentItem;
        this.selectedItems = selectedItems;
        this.targetItem = targetItem;
        this.mode = mode;
    }

    @Override
    public void onSuccess(String docid, String name) {
        // Dropping the item before requesting the next copy keeps sourceList limited to items not
        // yet handled.
        this.sourceList.remove(this.currentItem);
        // Only a copy into the current folder sets needsReload; any other copy leaves it as it was.
        if (this.manager.intoCurrentFolder) {
            this.manager.needsReload = true;
        }
        // conflictMode is read from the manager at call time, not captured when this callback was
        // built, so a change made during the batch applies to the items that follow.
        this.manager.copyNextFile(this.selectedItems, this.sourceList, this.manager.conflictMode, this.targetItem);
    }

    @Override
    public void onFailure(ErrorInfo fileDetail) {
        // Each code up to 403180 shows a toast, empties sourceList and ends the batch through
        // finishCopy without waiting for the user.
        if (fileDetail.fileType == 404013) {
            ToastUtils.showToastRes(this.manager.context, R.string.copy_target_object_requested_not_exists);
            ListUtil.clear(this.sourceList);
            this.manager.finishCopy(this.selectedItems);
        } else if (fileDetail.fileType == 403056) {
            ToastUtils.showToastResFormatted(this.manager.context, R.string.copy_target_no_permission_do_operation, this.targetItem.docname);
            ListUtil.clear(this.sourceList);
            this.manager.finishCopy(this.selectedItems);
        } else if (fileDetail.fileType == 403168) {
            ToastUtils.showToastResFormatted(this.manager.context, R.string.watermark_file_copy_fail, this.targetItem.docname);
            ListUtil.clear(this.sourceList);
            this.manager.finishCopy(this.selectedItems);
        } else if (fileDetail.fileType == 403171) { // 账号被禁用
            // The two resource strings are joined directly, with no separator added, to form one
            // toast.
            String toast = ResourceUtil.getString(R.string.no_copy_operation, this.manager.context);
            toast = toast + ResourceUtil.getString(R.string.the_user_has_been_frozen, this.manager.context);
            ToastUtils.showToastText(this.manager.context, toast);
            ListUtil.clear(this.sourceList);
            this.manager.finishCopy(this.selectedItems);
        } else if (fileDetail.fileType == 403172) {
            String toast = ResourceUtil.getString(R.string.no_copy_operation, this.manager.context);
            toast = toast + ResourceUtil.getString(R.string.the_folder_create_has_been_frozen, this.manager.context);
            ToastUtils.showToastText(this.manager.context, toast);
            ListUtil.clear(this.sourceList);
            this.manager.finishCopy(this.selectedItems);
        } else if (fileDetail.fileType == 403179) {
            String toast = ResourceUtil.getString(R.string.asc_user_not_auth_copy, this.manager.context);
            ToastUtils.showToastText(this.manager.context, toast);
            ListUtil.clear(this.sourceList);
            this.manager.finishCopy(this.selectedItems);
        } else if (fileDetail.fileType == 403180) {
            String toast = ResourceUtil.getString(R.string.asc_doc_author_not_auth_copy, this.manager.context);
            ToastUtils.showToastText(this.manager.context, toast);
            ListUtil.clear(this.sourceList);
            this.manager.finishCopy(this.selectedItems);
        } else if (this.mode == 1 && (fileDetail.fileType == 403039 || fileDetail.fileType == 403041 || fileDetail.fileType == 403040)) {
            // 目标位置已存在同名文件
            String message = String.format(ResourceUtil.getString(R.string.same_name_title_name, this.manager.context), this.currentItem.docname);
            // Only mode 1 opens the same-name menu. With other modes, 403040 and 403041 reach
            // their dialogs below and 403039 reaches the default branch. The current item stays in
            // sourceList so the menu listener can decide what happens to it.
            this.manager.sameNameMenuManager.showOrApply(ResourceUtil.getString(R.string.same_name_title_file, this.manager.context), message);
            this.manager.sameNameMenuManager.setMessage(ResourceUtil.getString(R.string.same_name_replace, this.manager.context));
            this.manager.sameNameMenuManager.setOndupListener(new Five_CopyFileSameNameListener(this));
        } else {
            // Every case below drops the current item first, then returns right after wiring its
            // dialog. The batch therefore pauses until the user taps, and the click resumes it
            // with copyNextFile.
            this.sourceList.remove(this.currentItem);
            String title = ResourceUtil.getString(R.string.dialog_title_prompt, this.manager.context);
            switch (fileDetail.fileType) {
                case 403002:
                    String noPermissionMessage = String.format(ResourceUtil.getString(R.string.copy_src_file_no_permission_do_operation, this.manager.context), this.currentItem.docname);
                    this.manager.noPermissionDialog.showPromptDialog(title, noPermissionMessage);
                    this.manager.noPermissionDialog.setClickListener(new Five_FileDeleteNoAttrDialogManager.IOnClickLitener() {
                        @Override
                        public void onClick() {
                            FileCopyCallback.this.manager.copyNextFile(FileCopyCallback.this.selectedItems, FileCopyCallback.this.sourceList, FileCopyCallback.this.manager.conflictMode, FileCopyCallback.this.targetItem);
                        }
                    });
                    return;
                case 403031:
                    // Starts empty so the message still formats when fileId is null, empty or
                    // cannot be parsed.
                    String reason = "";
                    if (fileDetail.fileId != null && fileDetail.fileId.length() > 0) {
                        try {
                            // The text is cut from 10 characters after "locked" up to one
                            // character before the marker. A missing "locked" makes the start -1. A
                            // missing marker makes the end -2, so substring throws and the catch
                            // swallows it.
                            int lockedAt = fileDetail.fileId.indexOf("locked");
                            // For example, with "locked" at index 5 and the marker at 40, the call
                            // is substring(15, 39). That keeps indices 15 to 38, so the character
                            // just before the marker is dropped too.
                            int startPos = lockedAt < 0 ? -1 : lockedAt + 10;
                            int endPos = fileDetail.fileId.indexOf("错误提供者") - 1;
                            reason = fileDetail.fileId.substring(startPos, endPos);
                        } catch (Exception unused) {
                        }
                    }
                    // The format string takes two values, the item's docname and the reason, which
                    // may be empty.
                    String lockedMessage = String.format(ResourceUtil.getString(R.string.toast_same_name_file_locked, this.manager.context), this.currentItem.docname, reason);
                    // The prefix string goes in front of the locked message to build the dialog
                    // text.
                    String finalInfo = ResourceUtil.getString(R.string.no_replace_operation, this.manager.context) + lockedMessage;
                    this.manager.lockedDialog.showPromptDialog(title, finalInfo);
                    this.manager.lockedDialog.setClickListener(new Five_FileDeleteNoAttrDialogManager.IOnClickLitener() {
                        @Override
                        public void onClick() {
                            FileCopyCallback.this.manager.copyNextFile(FileCopyCallback.this.selectedItems, FileCopyCallback.this.sourceList, FileCopyCallback.this.manager.conflictMode, FileCopyCallback.this.targetItem);
                        }
                    });
                    return;
                case 403001:
                    // Mode 3 uses quotaReplaceDialog with its own message; every other mode falls
                    // through to quotaMoveDialog.
                    if (this.mode == 3) {
                        String replaceQuotaMessage = String.format(ResourceUtil.getString(R.string.replace_file_fail_quota_is_not_enough, this.manager.context), this.currentItem.docname);
                        this.manager.quotaReplaceDialog.showPromptDialog(title, replaceQuotaMessage);
                        this.manager.quotaReplaceDialog.setClickListener(new Five_FileDeleteNoAttrDialogManager.IOnClickLitener() {
                            @Override
                            public void onClick() {
                                FileCopyCallback.this.manager.copyNextFile(FileCopyCallback.this.selectedItems, FileCopyCallback.this.sourceList, FileCopyCallback.this.manager.conflictMode, FileCopyCallback.this.targetItem);
                            }
                        });
                        return;
                    }
                    String quotaMessage = String.format(ResourceUtil.getString(R.string.dialog_copy_file_fail_quota_is_not_enough, this.manager.context), this.currentItem.docname);
                    this.manager.quotaMoveDialog.showPromptDialog(title, quotaMessage);
                    this.manager.quotaMoveDialog.setClickListener(new Five_FileDeleteNoAttrDialogManager.IOnClickLitener() {
                        @Override
                        public void onClick() {
                            FileCopyCallback.this.manager.copyNextFile(FileCopyCallback.this.selectedItems, FileCopyCallback.this.sourceList, FileCopyCallback.this.manager.conflictMode, FileCopyCallback.this.targetItem);
                        }
                    });
                    return;

                case 403065:
                    String classifiedMessage = String.format(ResourceUtil.getString(R.string.copy_src_file_user_classified_level_is_lower_than_doc_classified_evel, this.manager.context), this.currentItem.docname);
                    this.manager.classifiedLevelDialog.showPromptDialog(title, classifiedMessage);
                    this.manager.classifiedLevelDialog.setClickListener(new Five_FileDeleteNoAttrDialogManager.IOnClickLitener() {
                        @Override
                        public void onClick() {
                            FileCopyCallback.this.manager.copyNextFile(FileCopyCallback.this.selectedItems, FileCopyCallback.this.sourceList, FileCopyCallback.this.manager.conflictMode, FileCopyCallback.this.targetItem);
                        }
                    });
                    return;
                case 404006:
                    // Removing the item from selectedItems means later copyNextFile and finishCopy
                    // calls no longer receive it in the selection.
                    this.selectedItems.remove(this.currentItem);
                    String notFoundMessage = String.format(ResourceUtil.getString(R.string.copy_src_file_object_requested_not_exists, this.manager.context), this.currentItem.docname);
                    this.manager.objectNotFoundDialog.showPromptDialog(title, notFoundMessage);
                    this.manager.objectNotFoundDialog.setClickListener(new Five_FileDeleteNoAttrDialogManager.IOnClickLitener() {
                        @Override
                        public void onClick() {
                            FileCopyCallback.this.manager.copyNextFile(FileCopyCallback.this.selectedItems, FileCopyCallback.this.sourceList, FileCopyCallback.this.manager.conflictMode, FileCopyCallback.this.targetItem);
                        }
                    });
                    return;
                case 403040:
                    String sameTypeMessage = String.format(ResourceUtil.getString(R.string.move_src_file_exist_same_type_name_file_but_no_edit_permission, this.manager.context), this.currentItem.docname);
                    this.manager.sameTypeNoEditDialog.showPromptDialog(title, sameTypeMessage);
                    this.manager.sameTypeNoEditDialog.setClickListener(new Five_FileDeleteNoAttrDialogManager.IOnClickLitener() {
                        @Override
                        public void onClick() {
                            FileCopyCallback.this.manager.copyNextFile(FileCopyCallback.this.selectedItems, FileCopyCallback.this.sourceList, FileCopyCallback.this.manager.conflictMode, FileCopyCallback.this.targetItem);
                        }
                    });
                    return;
                case 403041:
                    String differentTypeMessage = String.format(ResourceUtil.getString(R.string.move_src_file_exist_different_type_and_same_name_file, this.manager.context), this.currentItem.docname);
                    this.manager.differentTypeDialog.showPromptDialog(title, differentTypeMessage);
                    this.manager.differentTypeDialog.setClickListener(new Five_FileDeleteNoAttrDialogManager.IOnClickLitener() {
                        @Override
                        public void onClick() {
                            FileCopyCallback.this.manager.copyNextFile(FileCopyCallback.this.selectedItems, FileCopyCallback.this.sourceList, FileCopyCallback.this.manager.conflictMode, FileCopyCallback.this.targetItem);
                        }
                    });
                    return;
                default:
                    // With a connection, the server error is shown and the batch stops. Without
                    // one, networkFailed is set before the batch stops.
                    if (NetworkCheckUtils.checkConnection(this.manager.context)) {
                        // The error display receives the raw code; pending items are cleared only
                        // after it is shown.
                        ServerErrorHandler.showServerErrorIfNeeded(this.manager.context, fileDetail.fileType);
                        ListUtil.clear(this.sourceList);
                        this.manager.finishCopy(this.selectedItems);
                        return;
                    }
                    ListUtil.clear(this.sourceList);
                    this.manager.networkFailed = true;
                    this.manager.finishCopy(this.selectedItems);
                    return;
            }
        }

    }
}
