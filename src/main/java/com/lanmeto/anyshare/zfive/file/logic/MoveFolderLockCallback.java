/*
 * Handles the auto-lock answer for the head folder of a move batch and carries the whole batch
 * state, so the chain can go on from here. An unlocked folder goes on to moveFolderItems, which
 * sends the actual move. A locked folder raises the ignore/sure/cancel menu, and that menu's
 * record listener receives this callback. A failure with any code other than 400003 ends the
 * batch: the folder is removed from the selection, onMoveFinished refreshes the view and the
 * pending files are dropped.
 */
package com.lanmeto.anyshare.zfive.file.logic;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.ListUtil;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;
import com.example.asacpubliclibrary.zfive.client.FiveApiClient;

import java.util.ArrayList;

class MoveFolderLockCallback implements FiveApiClient.AutoLockCallback {
    final CloudFileMoveManager manager;
    final Five_ANObjectItem item;
    final ArrayList selectedItems;
    final ArrayList folderList;
    final ArrayList fileList;
    final int ondup;
    final Five_ANObjectItem target;

    MoveFolderLockCallback(CloudFileMoveManager moveManager, Five_ANObjectItem folder, ArrayList items, ArrayList folders,
                           ArrayList files, int ondup, Five_ANObjectItem destination) {
        manager = moveManager;
        item = folder;
        selectedItems = items;
        folderList = folders;
        fileList = files;
        this.ondup = ondup;
        target = destination;
    }

    @Override
    public void onSuccess(boolean lockedBoolean) {
        // A locked folder prompts the user. Confirming moves it; cancelling skips it and goes on
        // with the next folder.
        if (lockedBoolean) {
            String tips = String.format(ResourceUtil.getString(R.string.message_move_folder_locked_dialog,manager.context), item.docname);
            manager.ignoreSureCancelMenu.showMenu(tips,ResourceUtil.getString(R.string.pop_title_move_folder,manager.context));
            manager.ignoreSureCancelMenu.setRecordCallback(new Five_MoveCheckRecordListener(this));
            // The record option shows only when singleMove is true, which MoveTargetCallback sets
            // when exactly one folder is queued.
            manager.ignoreSureCancelMenu.setRecordVisible(manager.singleMove);
        } else {
           manager.moveFolderItems(selectedItems,folderList,fileList,ondup,target);
        }
    }

    @Override
    public void onFailure(ErrorInfo fileDetail) {
        if (fileDetail != null) {
            // Code 400003 is handled like an unlocked folder, and the move goes ahead.
            if (fileDetail.fileType == 400003)
                manager.moveFolderItems(selectedItems,folderList,fileList,ondup,target);
            else {
                manager.view.hideProgress();
                // The folder is removed before onMoveFinished, so the list shown excludes it;
                // clearing fileList afterwards leaves no files queued.
                manager.removeMovedItem(selectedItems,item);
                manager.onMoveFinished(selectedItems);
                ListUtil.clear(fileList);
                // The error's fileName field holds the toast text, and fileType holds the code
                // tested above.
                ToastUtils.showToastText(manager.context, fileDetail.fileName);
            }
        } else {
            // A null error ends the batch the same way, but without a toast.
            manager.view.hideProgress();
            manager.removeMovedItem(selectedItems,item);
            manager.onMoveFinished(selectedItems);
            ListUtil.clear(fileList);
        }
    }
}
