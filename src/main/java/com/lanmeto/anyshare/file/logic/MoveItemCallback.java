/*
 * Handles the server's answer to moving one item, sourceItem, into targetItem, as one step of a
 * multi-item move that MoveManager drives. On success it removes the item from the shown list
 * unless mergeBit is set, drops it from pendingList and calls startFolderMove to go on with the
 * rest. On error it maps the code in TimedInfo.count to a toast, the same-name menu or a per-item
 * dialog whose listener is given this callback. Every error path that opens no dialog or menu ends
 * with finishMove(items).
 */
package com.lanmeto.anyshare.file.logic;

import android.text.TextUtils;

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
import java.util.Iterator;

class MoveItemCallback implements DocApiClient.MoveCallback {

    final MoveManager moveManager;
    /**
     * The lists are shared with MoveManager: items is the list that removeItem and finishMove work
     * on, pendingList holds items still to move, and selectedList holds the user's selection; the
     * error branches that stop the whole move clear the last two.
     */
    final ArrayList items;
    final ANObjectItem sourceItem;
    final ArrayList pendingList;
    final ArrayList selectedList;
    final ANObjectItem targetItem;
    /**
     * Only two values are tested: with 1, codes 403039, 403040 and 403041 open the same-name menu;
     * with 3, code 403001 uses the merge quota dialog.
     */
    final int moveType;

    /**
     * Only references are stored, so any change made here to the three lists is seen by
     * MoveManager and by later callbacks.
     */
    MoveItemCallback(MoveManager mgr, ArrayList items, ANObjectItem srcItem,
                     ArrayList pendingList, ArrayList selectedList,
                     ANObjectItem targetItem, int moveType) {
        this.moveManager = mgr;
        this.items = items;
        this.sourceItem = srcItem;
        this.pendingList = pendingList;
        this.selectedList = selectedList;
        this.targetItem = targetItem;
        this.moveType = moveType;
    }

    @Override
    public void onSuccess(String resultDocid, String resultDocname, boolean mergeBit) {

        // With mergeBit set the source entry stays in items; only an unmerged move takes it out.
        if (!mergeBit) {
            moveManager.removeItem(items, sourceItem);
        }

        // The item leaves pendingList before startFolderMove, so the next step gets a list that no
        // longer holds it.
        pendingList.remove(sourceItem);
        if (!TextUtils.isEmpty(resultDocname) && !resultDocname.equals(sourceItem.docname)) {
        }

        // The move goes on with the same target and with MoveManager's own folderOndup setting.
        moveManager.startFolderMove(items, pendingList, selectedList, moveManager.folderOndup, targetItem);

    }

    @Override
    public void onError(TimedInfo errorInfo) {
        // A null errorInfo has no code to read, so the move just ends.
        if (errorInfo == null) {
            moveManager.finishMove(items);
            return;
        }

        int errorCode = errorInfo.count;
        // For 404013, after the toast, the first entry in items whose docid equals the target's
        // docid is removed; the method returns right away instead of advancing the iterator, and
        // the move ends whether or not a match was found.
        if (errorCode == 404013) {
            ToastHelper.showToast(moveManager.context,
                    R.string.move_target_object_requested_not_exists);

            Iterator errItemIter = items.iterator();
            while (errItemIter.hasNext()) {
                ANObjectItem objItem = (ANObjectItem) errItemIter.next();
                if (!TextUtils.isEmpty(objItem.docid)
                        && !TextUtils.isEmpty(targetItem.docid)
                        && objItem.docid.equals(targetItem.docid)) {
                    moveManager.removeItem(items, objItem);

                    moveManager.finishMove(items);
                    return;
                }
            }

            moveManager.finishMove(items);
        } else if (errorCode == 403056) {
            // For 403056 the move ends, but pendingList and selectedList are left as they are.
            ToastHelper.showFormattedToast(moveManager.context,
                    R.string.move_target_no_permission_do_operation, targetItem.docname);
            moveManager.finishMove(items);
        } else if (errorCode == 403169) {
            // For 403169, 403171, 403172, 403179 and 403180, both pendingList and selectedList are
            // cleared before finishMove, so no further item is tried.
            ToastHelper.showFormattedToast(moveManager.context, R.string.watermark_folder_move_fail, targetItem.docname);
            CollectionUtil.clear(pendingList);
            CollectionUtil.clear(selectedList);
            moveManager.finishMove(items);
        } else if (errorCode == 403171) {
            String prefix = ResourceUtils.getString(R.string.no_move_operation, moveManager.context);
            String suffix = ResourceUtils.getString(R.string.the_user_has_been_frozen,moveManager.context);
            // Two string resources are joined into one toast; 403172 differs only in the suffix.
            ToastHelper.showToastText(moveManager.context,prefix+ suffix);
            CollectionUtil.clear(pendingList);
            CollectionUtil.clear(selectedList);
            moveManager.finishMove(items);
        }else if (errorCode == 403172){
            String prefix = ResourceUtils.getString(R.string.no_move_operation, moveManager.context);
            String suffix = ResourceUtils.getString(R.string.the_folder_create_has_been_frozen,moveManager.context);
            ToastHelper.showToastText(moveManager.context,prefix+ suffix);
            CollectionUtil.clear(pendingList);
            CollectionUtil.clear(selectedList);
            moveManager.finishMove(items);
        } else if (errorCode == 403179) {
            String sub = ResourceUtils.getString(R.string.asc_user_not_auth_move,moveManager.context);
            ToastHelper.showToastText(moveManager.context, sub);

            CollectionUtil.clear(pendingList);
            CollectionUtil.clear(selectedList);
            moveManager.finishMove(items);
        } else if (errorCode == 403180) {
            String sub = ResourceUtils.getString(R.string.asc_doc_author_not_auth_move,moveManager.context);
            ToastHelper.showToastText(moveManager.context, sub);
            CollectionUtil.clear(pendingList);
            CollectionUtil.clear(selectedList);
            moveManager.finishMove(items);
        } else if (moveType == 1 &&
                (errorCode == 403039
                        || errorCode == 403041
                        || errorCode == 403040)) {

            // With moveType 1, codes 403039, 403040 and 403041 show the same-name menu, and its
            // record listener gets this callback; pendingList and finishMove are not touched here.
            // With any other moveType, 403040 and 403041 reach the dialog cases below.
            String name = String.format(ResourceUtils.getString(R.string.same_name_title_name,moveManager.context),sourceItem.docname);

            moveManager.sameNameMenu.show(ResourceUtils.getString(R.string.same_name_title_folder,moveManager.context), name);
            moveManager.sameNameMenu.setTitle(ResourceUtils.getString(R.string.same_name_merge,moveManager.context));
            moveManager.sameNameMenu.setRecordListener(new MoveItemRecordListener(this));
        } else {
            // Each per-item error first drops the source from pendingList; the dialog listeners,
            // which get this callback, take over after that.
            pendingList.remove(sourceItem);

            String title = ResourceUtils.getString(R.string.dialog_title_prompt,moveManager.context);

            switch (errorCode) {
                case 404006:
                    // 404006 is the only case that also removes the source from items.
                    moveManager.removeItem(items, sourceItem);
                    String notFoundMessage = String.format(ResourceUtils.getString(R.string.move_src_file_object_requested_not_exists_folder,moveManager.context),
                            sourceItem.docname);
                    moveManager.notFoundDialog.showDeleteDialog(title, notFoundMessage);
                    moveManager.notFoundDialog.setOnClickListener(new MoveFolderNotFoundListener(this));
                    break;
                case 403002:
                    String noPermissionMessage = String.format(ResourceUtils.getString(R.string.move_src_file_no_permission_do_operation_folder,moveManager.context),
                            sourceItem.docname);
                    moveManager.noPermissionDialog.showDeleteDialog(title, noPermissionMessage);
                    moveManager.noPermissionDialog.setOnClickListener(new MoveFolderNoPermissionListener(this));
                    break;
                case 403065:
                    String classifiedMessage = String.format(ResourceUtils.getString(R.string.move_src_file_user_classified_level_is_lower_than_doc_classified_evel_folder,moveManager.context),
                            sourceItem.docname);
                    moveManager.classifiedDialog.showDeleteDialog(title, classifiedMessage);
                    moveManager.classifiedDialog.setOnClickListener(new MoveFolderClassifiedListener(this));
                    break;
                case 403040:
                    String sameTypeMessage = String.format(ResourceUtils.getString(R.string.move_src_file_exist_same_type_name_file_but_no_edit_permission_folder,moveManager.context),
                            sourceItem.docname);
                    moveManager.sameTypeNoEditDialog.showDeleteDialog(title, sameTypeMessage);
                    moveManager.sameTypeNoEditDialog.setOnClickListener(new MoveFolderSameTypeNoEditListener(this));
                    break;
                case 403041:
                    String differentTypeMessage = String.format(ResourceUtils.getString(R.string.move_src_file_exist_different_type_and_same_name_file_folder,moveManager.context),
                            sourceItem.docname);
                    moveManager.differentTypeDialog.showDeleteDialog(title, differentTypeMessage);
                    moveManager.differentTypeDialog.setOnClickListener(new MoveFolderDifferentTypeListener(this));
                    break;
                case 403175:
                case 403176:
                    // realDesc stays empty when path is null or empty, or when the parse throws,
                    // so the locked message is then formatted with an empty description.
                    String realDesc = "";
                    // Cut the lock description out of the error detail text
                    if (errorInfo.path != null && errorInfo.path.length() > 0) {
                        try {
                            int lockedAt = errorInfo.path.indexOf("locked");
                            // startIndex is ten characters past the first "locked", or -1 when
                            // there is none; endIndex is one before the marker text, or -2 when it
                            // is missing. For example, "locked" at index 5 and the marker at 30
                            // give substring(15, 29), while either negative index throws and is
                            // caught.
                            int startIndex = lockedAt < 0 ? -1 : lockedAt + 10;
                            int endIndex = errorInfo.path.indexOf("错误提供者") - 1;
                            realDesc = errorInfo.path.substring(startIndex, endIndex);
                        } catch (Exception e) {
                        }
                    }
                    String lockedMessage = String.format(ResourceUtils.getString(R.string.toast_file_locked,moveManager.context),
                            sourceItem.docname, realDesc);
                    String noMergePrefix = ResourceUtils.getString(R.string.no_merge_operation,moveManager.context);
                    // The no_merge_operation text is put in front of the formatted locked message.
                    moveManager.lockedOrReplaceQuotaDialog.showDeleteDialog(title, noMergePrefix+lockedMessage);
                    moveManager.lockedOrReplaceQuotaDialog.setOnClickListener(new MoveFolderLockedListener(this));
                    break;
                case 403155:
                    String netStr = ResourceUtils.getString(R.string.open_in_out_network_exchange_move,moveManager.context);
                    moveManager.networkOrLockedDialog.showDeleteDialog(title, netStr);
                    moveManager.networkOrLockedDialog.setOnClickListener(new MoveFolderNetworkRestrictedListener(this));
                    break;
                case 403001:
                    // The quota error uses the merge wording and dialog only for moveType 3; every
                    // other type gets the plain move quota dialog.
                    if (moveType == 3) {
                        String mergeQuotaMessage = String.format(ResourceUtils.getString(R.string.merge_folder_fail_quota_is_not_enough,moveManager.context),
                                sourceItem.docname);
                        moveManager.mergeQuotaDialog.showDeleteDialog(title, mergeQuotaMessage);
                        moveManager.mergeQuotaDialog.setOnClickListener(new MoveFolderMergeQuotaListener(this));
                    } else {
                        String quotaMessage = String.format(ResourceUtils.getString(R.string.dialog_move_folder_fail_quota_is_not_enough,moveManager.context),
                                sourceItem.docname);
                        moveManager.quotaDialog.showDeleteDialog(title, quotaMessage);
                        moveManager.quotaDialog.setOnClickListener(new MoveFolderQuotaListener(this));
                    }
                    break;
                default:
                    // If the network or service check fails, handleErrorCode is skipped; in both
                    // paths selectedList is cleared and the move ends, while pendingList keeps its
                    // other items.
                    if (!NetworkCheckUtils.checkNetworkAndService(moveManager.context)) {
                        CollectionUtil.clear(selectedList);
                        moveManager.finishMove(items);
                        return;
                    }
                    ErrorHandler.handleErrorCode(moveManager.context, errorCode);
                    CollectionUtil.clear(selectedList);
                    moveManager.finishMove(items);
                    break;
            }
        }
        return;
    }

}
