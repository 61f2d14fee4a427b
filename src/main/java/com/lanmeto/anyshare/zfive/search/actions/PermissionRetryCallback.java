/*
 * Answers the network prompt dialog. Confirming passes the held item to presenter.startDownload.
 * Cancelling does nothing, so the item is not downloaded.
 */
package com.lanmeto.anyshare.zfive.search.actions;

import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;

/**
 * 网络提示对话框回调，确认后开始下载
 */
class PermissionRetryCallback implements NetworkCheckUtils.NetworkDialogCallback {

    final SearchPresenter presenter;
    final Five_ANObjectItem item;

    PermissionRetryCallback(SearchPresenter presenter, Five_ANObjectItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void onConfirm() {
        presenter.startDownload(item);
    }

    @Override
    public void onCancel() {
        // No action
    }
}
