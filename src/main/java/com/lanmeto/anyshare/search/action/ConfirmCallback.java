/*
 * Answers a NetworkCheckUtils confirm-or-cancel prompt for one search result. Confirming asks the
 * presenter to request the download of the stored item, and cancelling leaves everything
 * unchanged.
 */
package com.lanmeto.anyshare.search.action;

import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.example.asacpubliclibrary.bean.ANObjectItem;

/**
 * 下载的确认回调
 */
class ConfirmCallback implements NetworkCheckUtils.CancelCallback{
    final SearchActionPresenter presenter;
    final ANObjectItem item;

    ConfirmCallback(SearchActionPresenter presenter, ANObjectItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void onConfirm() {
        presenter.requestDownload(item);
    }

    @Override
    public void onCancel() {

    }
}
