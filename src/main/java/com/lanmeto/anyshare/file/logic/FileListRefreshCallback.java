/*
 * Answers a NetworkCheckUtils confirmation: confirming hands the stored files to prepareUpload,
 * and cancelling does nothing.
 */
package com.lanmeto.anyshare.file.logic;

import com.lanmeto.anyshare.util.NetworkCheckUtils;

import java.util.ArrayList;

class FileListRefreshCallback implements NetworkCheckUtils.CancelCallback {
    final FileListPage page;
    final ArrayList items;

    FileListRefreshCallback(FileListPage fileListPage, ArrayList files) {
        this.page = fileListPage;
        this.items = files;
    }

    @Override
    public void onConfirm() {
        page.presenter.prepareUpload(items);
    }

    @Override
    public void onCancel() {

    }
}
