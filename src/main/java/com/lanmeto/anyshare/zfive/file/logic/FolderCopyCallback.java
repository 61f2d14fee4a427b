/*
 * Handles the result of one folder copy request in a batch that FileCopyController runs one item
 * at a time. It follows the same flow as the file callback, and also carries a copiedFiles list
 * through every step. Success drops the item and calls copyNextDirectory with the manager's
 * replaceMode. On failure, some codes end the batch through finishCopy. In mode 1, a same-name
 * conflict opens the same-name menu with its merge message. Any other code drops the item and
 * pauses the batch behind a prompt dialog whose click resumes it. State is shared with the
 * controller through its fields: intoCurrentFolder, needsReload, networkFailed, replaceMode and
 * its dialogs.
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
 * Copy callback for folders
 */
class FolderCopyCallback implements FiveApiClient.CopyCallback {
    /**
     * The controller whose fields hold the batch state that this callback reads and updates.
     */
    final FileCopyController manager;
    /**
     * Pending folders. The current one is removed on success and before each prompt dialog, and
     * the list is emptied on most batch-ending failures. The same object is handed to
     * copyNextDirectory, so later callbacks see it shrunk.
     */
    final ArrayList sourceList;
    final Five_ANObjectItem currentItem;
    /**
     * Passed through to copyNextDirectory and finishCopy; only code 404006 removes the current
     * item from it.
     */
    final ArrayList selectedItems;
    /**
     * Handed on unchanged to each copyNextDirectory call, and emptied together with sourceList
     * whenever a branch clears the batch.
     */
    final ArrayList copiedFiles;
    final Five_ANObjectItem targetItem;
    /**
     * Compared only with 1, which opens the same-name menu, and with 3, which selects the merge
     * variant of the quota dialog for 403001.
     */
    final int mode;

    FolderCopyCallback(final FileCopyController manager, final ArrayList sourceList, final Five_ANObjectItem currentItem, final ArrayList selectedItems, final ArrayList copiedFiles, final Five_ANObjectItem targetItem, final int mode) {
        this.manager = manager;
        this.sourceList = sourceList;
        this.currentItem = currentItem;
        this.selectedItems = selectedItems;
        this.copiedFiles = copiedFiles;
        this.targetItem = targetItem;
        this.mode = mode;
    }

    @Override
    public void onSuccess(String docid, String name) {
        // The folder is removed before the next request, so sourceList holds only folders not yet
        // handled.
        this.sourceList.remove(this.currentItem);
        // Only a copy into the current folder sets needsReload; any other copy leaves it as it was.
        if (this.manager.intoCurrentFolder) {
            this.manager.needsReload = true;
        }
        // replaceMode is read from the manager at call time rather than stored here, so a choice
        // changed during the batch applies to the folders that follow.
        this.manager.copyNextDirectory(this.selectedItems, this.sourceList, this.copiedFiles, this.manager.replaceMode, this.targetItem);
    }

    @Override
    public void onFailure(ErrorInfo fileDetail) {
        // Codes 404013 and 403056 show a toast and call finishCopy straight away, leaving
        // sourceList and copiedFiles as they are.
        if (fileDetail.fileType == 404013) {
            ToastUtils.showToastRes(this.manager.context, R.string.copy_target_object_requested_not_exists);
            this.manager.finishCopy(this.selectedItems);
        } else if (fileDetail.fileType == 403056) {
            ToastUtils.showToastResFormatted(this.manager.context, R.string.copy_target_no_permission_do_operation, this.targetItem.docname);
            this.manager.finishCopy(this.selectedItems);
        } else if (fileDetail.fileType == 403168) {
            // From here to 403180, each code shows a toast, empties both sourceList and
            // copiedFiles, and then ends the batch.
            ToastUtils.showToastResFormatted(this.manager.context, R.string.watermark_folder_copy_fail, this.targetItem.docname);
            ListUtil.clear(this.sourceList);
            ListUtil.clear(this.copiedFiles);
            this.manager.finishCopy(this.selectedItems);
        } else if (fileDetail.fileType == 403171) { // 账号被禁用
            // The two resource strings are concatenated directly into one toast text.
            String toast = ResourceUtil.getString(R.string.no_copy_operation, this.manager.context);
            toast = toast + ResourceUtil.getString(R.string.the_user_has_been_frozen, this.manager.context);
            ToastUtils.showToastText(this.manager.context, toast);
            ListUtil.clear(this.sourceList);
            ListUtil.clear(this.copiedFiles);
            this.manager.finishCopy(this.selectedItems);
        } else if (fileDetail.fileType == 403172) {
            String toast = ResourceUtil.getString(R.string.no_copy_operation, this.manager.context);
            toast = toast + ResourceUtil.getString(R.string.the_folder_create_has_been_frozen, this.manager.context);
            ToastUtils.showToastText(this.manager.context, toast);
            ListUtil.clear(this.sourceList);
            ListUtil.clear(this.copiedFiles);
            this.manager.finishCopy(this.selectedItems);
        } else if (fileDetail.fileType == 403179) {
            String toast = ResourceUtil.getString(R.string.asc_user_not_auth_copy, this.manager.context);
            ToastUtils.showToastText(this.manager.context, toast);
            ListUtil.clear(this.sourceList);
            ListUtil.clear(this.copiedFiles);
            this.manager.finishCopy(this.selectedItems);
        } else if (fileDetail.fileType == 403180) {
            String toast = ResourceUtil.getString(R.string.asc_doc_author_not_auth_copy, this.manager.context);
            ToastUtils.showToastText(this.manager.context, toast);
            ListUtil.clear(this.sourceList);
            ListUtil.clear(this.copiedFiles);
            this.manager.finishCopy(this.selectedItems);
        } else if (this.mode == 1 && (fileDetail.fileType == 403039 || fileDetail.fileType == 403041 || fileDetail.fileType == 403040)) {
            // 目标位置已存在同名文件夹
            String message = String.format(ResourceUtil.getString(R.string.same_name_title_name, this.manager.context), this.currentItem.docname);
            // Only mode 1 opens the same-name menu. With other modes, 403040 and 403041 reach
            // their own dialogs below and 403039 reaches the default branch. The current item
            // stays in sourceList here, because the menu listener decides what happens to it.
            this.manager.sameNameMenuManager.showOrApply(ResourceUtil.getString(R.string.same_name_title_folder, this.manager.context), message);
            // The menu gets the merge message, where the file callback passes the replace message.
            this.manager.sameNameMenuManager.setMessage(ResourceUtil.getString(R.string.same_name_merge, this.manager.context));
            this.manager.sameNameMenuManager.setOndupListener(new Five_CopyFolderSameNameListener(this));
        } else {
            // Every case below removes the current folder first and returns after setting a click
            // listener. The batch waits for the user's tap, which calls copyNextDirectory with the
            // manager's replaceMode as it is at that moment.
            this.sourceList.remove(this.currentItem);
            String title = ResourceUtil.getString(R.string.dialog_title_prompt, this.manager.context);
            switch (fileDetail.fileType) {
                case 403002:
                    String noPermissionMessage = String.format(ResourceUtil.getString(R.string.copy_src_folder_no_permission_do_operation, this.manager.context), this.currentItem.docname);
                    this.manager.noPermissionDialog.showPromptDialog(title, noPermissionMessage);
                    this.manager.noPermissionDialog.setClickListener(new Five_FileDeleteNoAttrDialogManager.IOnClickLitener() {
                        @Override
                        public void onClick() {
                            FolderCopyCallback.this.manager.copyNextDirectory(FolderCopyCallback.this.selectedItems, FolderCopyCallback.this.sourceList, FolderCopyCallback.this.copiedFiles, FolderCopyCallback.this.manager.replaceMode, FolderCopyCallback.this.targetItem);
                        }
                    });
                    return;
                case 403031:
                    // Stays empty when fileId is null, empty, or the substring call throws, and
                    // the message is built with it anyway.
                    String reason = "";
                    if (fileDetail.fileId != null && fileDetail.fileId.length() > 0) {
                        try {
                            // The text is cut from 10 characters after "locked" up to one
                            // character before the marker. If "locked" is missing, indexOf gives
                            // -1 and the start becomes -1. If the marker is missing, the end
                            // becomes -2 and substring throws, which the catch swallows.
                            int lockedAt = fileDetail.fileId.indexOf("locked");
                            // For example, with "locked" at index 2 and the marker at 30, the call
                            // is substring(12, 29), which keeps indices 12 to 28.
                            int startPos = lockedAt < 0 ? -1 : lockedAt + 10;
                            int endPos = fileDetail.fileId.indexOf("错误提供者") - 1;
                            reason = fileDetail.fileId.substring(startPos, endPos);
                        } catch (Exception unused) {
                        }
                    }
                    // Uses a different format string and a merge prefix from the file callback,
                    // with the same two values: the docname and the reason.
                    String lockedMessage = String.format(ResourceUtil.getString(R.string.toast_file_locked, this.manager.context), this.currentItem.docname, reason);
                    String finalInfo = ResourceUtil.getString(R.string.no_merge_operation, this.manager.context) + lockedMessage;
                    this.manager.lockedDialog.showPromptDialog(title, finalInfo);
                    this.manager.lockedDialog.setClickListener(new Five_FileDeleteNoAttrDialogManager.IOnClickLitener() {
                        @Override
                        public void onClick() {
                            FolderCopyCallback.this.manager.copyNextDirectory(FolderCopyCallback.this.selectedItems, FolderCopyCallback.this.sourceList, FolderCopyCallback.this.copiedFiles, FolderCopyCallback.this.manager.replaceMode, FolderCopyCallback.this.targetItem);
                        }
                    });
                    return;
                case 403001:
                    // Mode 3 routes to quotaReplaceDialog with the merge message; any other mode
                    // uses quotaMoveDialog with the copy message.
                    if (this.mode == 3) {
                        String mergeQuotaMessage = String.format(ResourceUtil.getString(R.string.merge_folder_fail_quota_is_not_enough, this.manager.context), this.currentItem.docname);
                        this.manager.quotaReplaceDialog.showPromptDialog(title, mergeQuotaMessage);
                        this.manager.quotaReplaceDialog.setClickListener(new Five_FileDeleteNoAttrDialogManager.IOnClickLitener() {
                            @Override
                            public void onClick() {
                                FolderCopyCallback.this.manager.copyNextDirectory(FolderCopyCallback.this.selectedItems, FolderCopyCallback.this.sourceList, FolderCopyCallback.this.copiedFiles, FolderCopyCallback.this.manager.replaceMode, FolderCopyCallback.this.targetItem);
                            }
                        });
                        return;
                    }
                    String copyQuotaMessage = String.format(ResourceUtil.getString(R.string.dialog_copy_folder_fail_quota_is_not_enough, this.manager.context), this.currentItem.docname);
                    this.manager.quotaMoveDialog.showPromptDialog(title, copyQuotaMessage);
                    this.manager.quotaMoveDialog.setClickListener(new Five_FileDeleteNoAttrDialogManager.IOnClickLitener() {
                        @Override
                        public void onClick() {
                            FolderCopyCallback.this.manager.copyNextDirectory(FolderCopyCallback.this.selectedItems, FolderCopyCallback.this.sourceList, FolderCopyCallback.this.copiedFiles, FolderCopyCallback.this.manager.replaceMode, FolderCopyCallback.this.targetItem);
                        }
                    });
                    return;

                case 403065:
                    String classifiedLevelMessage = String.format(ResourceUtil.getString(R.string.copy_src_folder_user_classified_level_is_lower_than_doc_classified_evel, this.manager.context), this.currentItem.docname);
                    this.manager.classifiedLevelDialog.showPromptDialog(title, classifiedLevelMessage);
                    this.manager.classifiedLevelDialog.setClickListener(new Five_FileDeleteNoAttrDialogManager.IOnClickLitener() {
                        @Override
                        public void onClick() {
                            FolderCopyCallback.this.manager.copyNextDirectory(FolderCopyCallback.this.selectedItems, FolderCopyCallback.this.sourceList, FolderCopyCallback.this.copiedFiles, FolderCopyCallback.this.manager.replaceMode, FolderCopyCallback.this.targetItem);
                        }
                    });
                    return;
                case 404006:
                    // The folder also leaves selectedItems, so it is absent from the selection
                    // passed to later copyNextDirectory and finishCopy calls.
                    this.selectedItems.remove(this.currentItem);
                    String notFoundMessage = String.format(ResourceUtil.getString(R.string.copy_src_folder_object_requested_not_exists, this.manager.context), this.currentItem.docname);
                    this.manager.objectNotFoundDialog.showPromptDialog(title, notFoundMessage);
                    this.manager.objectNotFoundDialog.setClickListener(new Five_FileDeleteNoAttrDialogManager.IOnClickLitener() {
                        @Override
                        public void onClick() {
                            FolderCopyCallback.this.manager.copyNextDirectory(FolderCopyCallback.this.selectedItems, FolderCopyCallback.this.sourceList, FolderCopyCallback.this.copiedFiles, FolderCopyCallback.this.manager.replaceMode, FolderCopyCallback.this.targetItem);
                        }
                    });
                    return;
                case 403040:
                    String sameTypeNoEditMessage = String.format(ResourceUtil.getString(R.string.move_src_file_exist_same_type_name_file_but_no_edit_permission_folder, this.manager.context), this.currentItem.docname);
                    this.manager.sameTypeNoEditDialog.showPromptDialog(title, sameTypeNoEditMessage);
                    this.manager.sameTypeNoEditDialog.setClickListener(new Five_FileDeleteNoAttrDialogManager.IOnClickLitener() {
                        @Override
                        public void onClick() {
                            FolderCopyCallback.this.manager.copyNextDirectory(FolderCopyCallback.this.selectedItems, FolderCopyCallback.this.sourceList, FolderCopyCallback.this.copiedFiles, FolderCopyCallback.this.manager.replaceMode, FolderCopyCallback.this.targetItem);
                        }
                    });
                    return;
                case 403041:
                    String differentTypeMessage = String.format(ResourceUtil.getString(R.string.move_src_file_exist_different_type_and_same_name_file_folder, this.manager.context), this.currentItem.docname);
                    this.manager.differentTypeDialog.showPromptDialog(title, differentTypeMessage);
                    this.manager.differentTypeDialog.setClickListener(new Five_FileDeleteNoAttrDialogManager.IOnClickLitener() {
                        @Override
                        public void onClick() {
                            FolderCopyCallback.this.manager.copyNextDirectory(FolderCopyCallback.this.selectedItems, FolderCopyCallback.this.sourceList, FolderCopyCallback.this.copiedFiles, FolderCopyCallback.this.manager.replaceMode, FolderCopyCallback.this.targetItem);
                        }
                    });
                    return;
                default:
                    // With a connection, the server error is shown and the batch stops. Without
                    // one, the batch also stops, but networkFailed is set first.
                    if (NetworkCheckUtils.checkConnection(this.manager.context)) {
                        // The raw code is passed to the error display before both lists are
                        // cleared and the batch ends.
                        ServerErrorHandler.showServerErrorIfNeeded(this.manager.context, fileDetail.fileType);
                        ListUtil.clear(this.sourceList);
                        ListUtil.clear(this.copiedFiles);
                        this.manager.finishCopy(this.selectedItems);
                        return;
                    }
                    ListUtil.clear(this.sourceList);
                    ListUtil.clear(this.copiedFiles);
                    this.manager.networkFailed = true;
                    this.manager.finishCopy(this.selectedItems);
                    return;
            }
        }

    }
}
