/*
 * Reacts to the auto-lock check made before a folder is deleted. If the check reports the folder
 * as auto-locked, a confirm menu opens and LockedFolderDeleteDialogCallback takes over. Otherwise,
 * or on code 400003, the delete request goes out through deleteItemsRemote. Any other failure
 * leaves select mode and ends the run with an empty list.
 */
package com.lanmeto.anyshare.zfive.file.presenter;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;
import com.example.asacpubliclibrary.zfive.client.FiveApiClient;

import java.util.ArrayList;

class DeleteFolderCallback implements FiveApiClient.AutoLockCallback {
    final Five_CloudFileOperatePresenter presenter;
    final Five_ANObjectItem item;
    final ArrayList items;

    DeleteFolderCallback(Five_CloudFileOperatePresenter presenter, Five_ANObjectItem item, ArrayList items) {
        this.presenter = presenter;
        this.item = item;
        this.items = items;
    }

    @Override
    public void onSuccess(boolean isAutoLock) {
        if (isAutoLock) {
            String content = String.format(ResourceUtil.getString(R.string.message_delete_folder_locked_dialog, presenter.context),
                    item.docname);
            String title = ResourceUtil.getString(R.string.pop_title_delete_folder, presenter.context);
            presenter.confirmMenu.show(content, title);
            presenter.confirmMenu.setCallback(new LockedFolderDeleteDialogCallback(this));
            // The confirm menu is put into single or batch mode after its callback is set,
            // following presenter.deleteSingle.
            presenter.confirmMenu.setSingleMode(presenter.deleteSingle);
        } else {
            presenter.deleteItemsRemote(items, item);
        }
    }

    @Override
    public void onFailure(ErrorInfo detail) {
        if (detail != null) {
            // This code is treated like a negative lock check, and the delete still goes ahead.
            if (detail.fileType == 400003) {
                presenter.deleteItemsRemote(items, item);
            } else {
                presenter.view.setSelectMode(false);
                items.clear();
                presenter.onDeleteFinished(items.size());
                // fileName is shown here as the error text.
                ToastUtils.showToastText(presenter.context, detail.fileName);
            }
        } else {
            // A null detail ends the run the same way, but without a toast.
            presenter.view.setSelectMode(false);
            items.clear();
            presenter.onDeleteFinished(items.size());
        }
    }
}
