/*
 * Decides whether the first queued folder may move once the server reports its lock state. An
 * unlocked folder, or error 400003, goes straight to moveDirectory with the same lists and
 * overwrite mode. A locked folder opens MoveManager's ignore menu and hands the answer to
 * MoveCheckRecordListener. Any other error drops the folder from items and ends the move.
 */
package com.lanmeto.anyshare.file.logic;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.CollectionUtil;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.DocApiClient;

import java.util.ArrayList;

/**
 * Lock check result for the first folder in folderList. ondup carries the overwrite mode on to
 * moveDirectory.
 */
class MoveCheckCallback implements DocApiClient.DirLockCallback {
    final ANObjectItem item;
    final MoveManager manager;
    final int ondup;
    final ArrayList folderList;
    final ArrayList fileList;
    final ArrayList items;
    final ANObjectItem targetItem;

    MoveCheckCallback(MoveManager moveManager, ANObjectItem item,
                      ArrayList items, ArrayList folderList,
                      ArrayList fileList, int ondup, ANObjectItem targetItem) {
        this.manager = moveManager;
        this.item = item;
        this.items = items;
        this.folderList = folderList;
        this.fileList = fileList;
        this.ondup = ondup;
        this.targetItem = targetItem;
    }

    @Override
    public void onSuccess(boolean locked) {
        if (locked) {
            String message = String.format(ResourceUtils.getString(R.string.message_move_folder_locked_dialog, this.manager.context),
                    this.item.docname);
            this.manager.ignoreMenu.showMenu(message, ResourceUtils.getString(R.string.pop_title_move_folder, this.manager.context));
            // The callback passes itself so the record listener can reach the same lists and
            // target. Nothing else runs after the return, so the move does not continue from this
            // method.
            this.manager.ignoreMenu.setOnClickByRecord(new MoveCheckRecordListener(this));
            this.manager.ignoreMenu.setCheckboxIsVisibility(this.manager.showCheckbox);
            return;
        }
        this.manager.moveDirectory(this.items, this.folderList, this.fileList, this.ondup, this.targetItem);
    }

    @Override
    public void onError(TimedInfo timedInfo) {
        if (timedInfo != null) {
            // Error 400003 is handled exactly like an unlocked folder.
            if (timedInfo.count == 400003) {
                this.manager.moveDirectory(this.items, this.folderList, this.fileList, this.ondup, this.targetItem);
                return;
            }
            // The folder is removed from items before finishMove shows the list. fileList is then
            // cleared, which drops any files still queued, and the server's name text is shown as
            // a toast.
            this.manager.view.hideProgress();
            this.manager.removeItem(this.items, this.item);
            this.manager.finishMove(this.items);
            CollectionUtil.clear(this.fileList);
            ToastHelper.showToastText(this.manager.context, timedInfo.name);
            return;
        }
        // A null TimedInfo ends the same way, without a toast.
        this.manager.view.hideProgress();
        this.manager.removeItem(this.items, this.item);
        this.manager.finishMove(this.items);
        CollectionUtil.clear(this.fileList);
    }
}
