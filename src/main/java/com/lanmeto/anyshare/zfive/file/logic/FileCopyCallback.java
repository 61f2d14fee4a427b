package com.lanmeto.anyshare.zfive.file.logic;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.ListUtil;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ServerErrorHandler;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.client.FiveApiClient;

import java.util.ArrayList;

/**
 * Copy callback for files
 */
class FileCopyCallback implements FiveApiClient.CopyCallback {
    /**
     * sourceList and selectedItems are shared with FileCopyController and changed in place.
     * sourceList holds the files still to copy.
     */
    final FileCopyController manager;
    final ArrayList sourceList;
    final Five_ANObjectItem currentItem;
    final ArrayList selectedItems;
    final Five_ANObjectItem targetItem;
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
    public void onSuccess(String param, String param2) {
        // Drop the finished file before continuing, so the next step only sees the files that
        // remain.
        this.sourceList.remove(this.currentItem);
        // Only move mode sets showEmpty; a plain copy leaves it as it was.
        if (this.manager.isMove) {
            this.manager.showEmpty = true;
        }
        // Reads manager.conflictMode at call time, not the mode this callback was built with.
        this.manager.copyNextFile(this.selectedItems, this.sourceList, this.manager.conflictMode, this.targetItem);
    }

    @Override
    public void onFailure(FileDetail fileDetail) {
        // Each branch up to the same-name check clears sourceList and ends the batch through
        // finishCopy, without going on to the next file.
        if (fileDetail.errorCode == 404013) {
            ToastUtils.showToastRes(this.manager.context, R.string.copy_target_object_requested_not_exists);
            ListUtil.clear(this.sourceList);
            this.manager.finishCopy(this.selectedItems);
        } else if (fileDetail.errorCode == 403056) {
            ToastUtils.showToastRes(this.manager.context, R.string.copy_target_no_permission_do_operation);
            ListUtil.clear(this.sourceList);
            this.manager.finishCopy(this.selectedItems);
        } else if (fileDetail.errorCode == 403168) {
            ToastUtils.showToastResFormatted(this.manager.context, R.string.watermark_file_copy_fail, this.targetItem.docname);
            ListUtil.clear(this.sourceList);
            this.manager.finishCopy(this.selectedItems);
        } else if (fileDetail.errorCode == 403171) { // 账号被禁用
            String toast = ResourceUtil.getString(R.string.no_copy_operation, this.manager.context);
            toast = toast + ResourceUtil.getString(R.string.the_user_has_been_frozen, this.manager.context);
            ToastUtils.showToastText(this.manager.context, toast);
            ListUtil.clear(this.sourceList);
            this.manager.finishCopy(this.selectedItems);
        } else if (fileDetail.errorCode == 403172) {
            String toast = ResourceUtil.getString(R.string.no_copy_operation, this.manager.context);
            toast = toast + ResourceUtil.getString(R.string.the_folder_create_has_been_frozen, this.manager.context);
            ToastUtils.showToastText(this.manager.context, toast);
            ListUtil.clear(this.sourceList);
            this.manager.finishCopy(this.selectedItems);
        } else if (fileDetail.errorCode == 403179) {
            String toast = ResourceUtil.getString(R.string.asc_user_not_auth_copy, this.manager.context);
            ToastUtils.showToastText(this.manager.context, toast);
            ListUtil.clear(this.sourceList);
            this.manager.finishCopy(this.selectedItems);
        } else if (fileDetail.errorCode == 403180) {
            String toast = ResourceUtil.getString(R.string.asc_doc_author_not_auth_copy, this.manager.context);
            ToastUtils.showToastText(this.manager.context, toast);
            ListUtil.clear(this.sourceList);
            this.manager.finishCopy(this.selectedItems);
        } else if (this.mode == 1 && (fileDetail.errorCode == 403039 || fileDetail.errorCode == 403041 || fileDetail.errorCode == 403040)) {
            // 目标位置已存在同名文件
            String message = String.format(ResourceUtil.getString(R.string.same_name_title_name, this.manager.context), this.currentItem.docname);
            // Only mode 1 opens the same-name menu. With other modes, 403040 and 403041 reach
            // their dialogs below and 403039 reaches the default branch. The current item stays in
            // sourceList so the menu can hand it to resolveSameNameConflict.
            this.manager.sameNameMenuManager.setTitleAndMessage(ResourceUtil.getString(R.string.same_name_title_file, this.manager.context), message);
            this.manager.sameNameMenuManager.setActionText(ResourceUtil.getString(R.string.same_name_replace, this.manager.context));
            this.manager.sameNameMenuManager.setOnPlateSelectListener(new OnPlateSelectListener() {
                @Override
                public void onPlateSelected(int position, String content) {
                    // Position 0 is the entry labelled same_name_replace and resolves with 1. Any
                    // other position resolves with 2.
                    if (position == 0) {
                        FileCopyCallback.this.manager.resolveSameNameConflict(1, FileCopyCallback.this.currentItem, FileCopyCallback.this.targetItem);
                    } else {
                        FileCopyCallback.this.manager.resolveSameNameConflict(2, FileCopyCallback.this.currentItem, FileCopyCallback.this.targetItem);
                    }
                }
            });
        } else {
            // Removed before the switch so that each dialog's button moves on to the next file
            // instead of trying this one again.
            this.sourceList.remove(this.currentItem);
            String title = ResourceUtil.getString(R.string.dialog_title_prompt, this.manager.context);
            // Every dialog case arms its button and returns. Copying only goes on when the user
            // presses that button.
            switch (fileDetail.errorCode) {
                case 403002:
                    String message2 = String.format(ResourceUtil.getString(R.string.copy_src_file_no_permission_do_operation, this.manager.context), this.currentItem.docname);
                    this.manager.noPermissionDialog.setTitleAndMessage(title, message2);
                    this.manager.noPermissionDialog.setOnButtonClickListener(new OnButtonClickListener() {
                        @Override
                        public void onButtonClick() {
                            FileCopyCallback.this.manager.copyNextFile(FileCopyCallback.this.selectedItems, FileCopyCallback.this.sourceList, FileCopyCallback.this.manager.conflictMode, FileCopyCallback.this.targetItem);
                        }
                    });
                    return;
                case 403031:
                    // The reason stays empty when there is no error message or when it cannot be
                    // cut out.
                    String reason = "";
                    if (fileDetail.errorMessage != null && fileDetail.errorMessage.length() > 0) {
                        try {
                            // The text is cut from 10 characters after "locked" up to one
                            // character before the marker. A missing "locked" makes the start 9. A
                            // missing marker makes the end -2, so substring throws and the catch
                            // swallows it.
                            int startPos = fileDetail.errorMessage.indexOf("locked") + 10;
                            int endPos = fileDetail.errorMessage.indexOf("错误提供者") - 1;
                            reason = fileDetail.errorMessage.substring(startPos, endPos);
                        } catch (Exception unused) {
                        }
                    }
                    String message3 = String.format(ResourceUtil.getString(R.string.toast_same_name_file_locked, this.manager.context), this.currentItem.docname, reason);
                    // The no_replace_operation text is put in front of the lock message.
                    String finalInfo = ResourceUtil.getString(R.string.no_replace_operation, this.manager.context) + message3;
                    this.manager.lockedDialog.setTitleAndMessage(title, finalInfo);
                    this.manager.lockedDialog.setOnButtonClickListener(new OnButtonClickListener() {
                        @Override
                        public void onButtonClick() {
                            FileCopyCallback.this.manager.copyNextFile(FileCopyCallback.this.selectedItems, FileCopyCallback.this.sourceList, FileCopyCallback.this.manager.conflictMode, FileCopyCallback.this.targetItem);
                        }
                    });
                    return;
                case 403001:
                    // Mode 3 uses the replace-failure text and quotaReplaceDialog. Every other
                    // mode uses the copy text and quotaMoveDialog.
                    if (this.mode == 3) {
                        String message4 = String.format(ResourceUtil.getString(R.string.replace_file_fail_quota_is_not_enough, this.manager.context), this.currentItem.docname);
                        this.manager.quotaReplaceDialog.setTitleAndMessage(title, message4);
                        this.manager.quotaReplaceDialog.setOnButtonClickListener(new OnButtonClickListener() {
                            @Override
                            public void onButtonClick() {
                                FileCopyCallback.this.manager.copyNextFile(FileCopyCallback.this.selectedItems, FileCopyCallback.this.sourceList, FileCopyCallback.this.manager.conflictMode, FileCopyCallback.this.targetItem);
                            }
                        });
                        return;
                    }
                    String message5 = String.format(ResourceUtil.getString(R.string.dialog_copy_file_fail_quota_is_not_enough, this.manager.context), this.currentItem.docname);
                    this.manager.quotaMoveDialog.setTitleAndMessage(title, message5);
                    this.manager.quotaMoveDialog.setOnButtonClickListener(new OnButtonClickListener() {
                        @Override
                        public void onButtonClick() {
                            FileCopyCallback.this.manager.copyNextFile(FileCopyCallback.this.selectedItems, FileCopyCallback.this.sourceList, FileCopyCallback.this.manager.conflictMode, FileCopyCallback.this.targetItem);
                        }
                    });
                    return;

                case 403065:
                    String message6 = String.format(ResourceUtil.getString(R.string.copy_src_file_user_classified_level_is_lower_than_doc_classified_evel, this.manager.context), this.currentItem.docname);
                    this.manager.classifiedLevelDialog.setTitleAndMessage(title, message6);
                    this.manager.classifiedLevelDialog.setOnButtonClickListener(new OnButtonClickListener() {
                        @Override
                        public void onButtonClick() {
                            FileCopyCallback.this.manager.copyNextFile(FileCopyCallback.this.selectedItems, FileCopyCallback.this.sourceList, FileCopyCallback.this.manager.conflictMode, FileCopyCallback.this.targetItem);
                        }
                    });
                    return;
                case 404006:
                    // A file that no longer exists also leaves selectedItems, the list later
                    // passed to finishCopy.
                    this.selectedItems.remove(this.currentItem);
                    String message7 = String.format(ResourceUtil.getString(R.string.copy_src_file_object_requested_not_exists, this.manager.context), this.currentItem.docname);
                    this.manager.objectNotFoundDialog.setTitleAndMessage(title, message7);
                    this.manager.objectNotFoundDialog.setOnButtonClickListener(new OnButtonClickListener() {
                        @Override
                        public void onButtonClick() {
                            FileCopyCallback.this.manager.copyNextFile(FileCopyCallback.this.selectedItems, FileCopyCallback.this.sourceList, FileCopyCallback.this.manager.conflictMode, FileCopyCallback.this.targetItem);
                        }
                    });
                    return;
                case 403040:
                    String message8 = String.format(ResourceUtil.getString(R.string.move_src_file_exist_same_type_name_file_but_no_edit_permission, this.manager.context), this.currentItem.docname);
                    this.manager.sameTypeNoEditDialog.setTitleAndMessage(title, message8);
                    this.manager.sameTypeNoEditDialog.setOnButtonClickListener(new OnButtonClickListener() {
                        @Override
                        public void onButtonClick() {
                            FileCopyCallback.this.manager.copyNextFile(FileCopyCallback.this.selectedItems, FileCopyCallback.this.sourceList, FileCopyCallback.this.manager.conflictMode, FileCopyCallback.this.targetItem);
                        }
                    });
                    return;
                case 403041:
                    String message9 = String.format(ResourceUtil.getString(R.string.move_src_file_exist_different_type_and_same_name_file, this.manager.context), this.currentItem.docname);
                    this.manager.differentTypeDialog.setTitleAndMessage(title, message9);
                    this.manager.differentTypeDialog.setOnButtonClickListener(new OnButtonClickListener() {
                        @Override
                        public void onButtonClick() {
                            FileCopyCallback.this.manager.copyNextFile(FileCopyCallback.this.selectedItems, FileCopyCallback.this.sourceList, FileCopyCallback.this.manager.conflictMode, FileCopyCallback.this.targetItem);
                        }
                    });
                    return;
                default:
                    // With a connection, the server error is shown and the batch stops. Without
                    // one, showRetry is set before the batch stops.
                    if (NetworkCheckUtils.checkConnection(this.manager.context)) {
                        ServerErrorHandler.showServerErrorIfNeeded(this.manager.context, fileDetail.errorCode);
                        ListUtil.clear(this.sourceList);
                        this.manager.finishCopy(this.selectedItems);
                        return;
                    }
                    ListUtil.clear(this.sourceList);
                    this.manager.showRetry = true;
                    this.manager.finishCopy(this.selectedItems);
                    return;
            }
        }

    }
}
