/*
 * Network-confirmation callback that hands the held items to the presenter's uploadFiles when the
 * user confirms; cancelling does nothing.
 */
package com.lanmeto.anyshare.zfive.file.logic;

import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;

import java.util.ArrayList;

class FileListMoveCallback implements NetworkCheckUtils.NetworkDialogCallback {
    final Five_FileListPage page;
    final ArrayList items;

    FileListMoveCallback(Five_FileListPage listPage, ArrayList list) {
        page = listPage;
        items = list;
    }

    @Override
    public void onConfirm() {
        page.presenter.uploadFiles(items);
    }

    @Override
    public void onCancel() {
    }
}
