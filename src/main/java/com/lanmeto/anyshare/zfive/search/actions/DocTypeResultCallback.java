/*
 * Receives an item's document type before sharing. On success it stores the type in item.doctype
 * and continues with presenter.shareDoc. On error it cancels loading, then handles code 404006
 * with a not-found toast and code 400003 by going straight to presenter.createLink. Any other code
 * shows the server's text while connected.
 */
package com.lanmeto.anyshare.zfive.search.actions;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.client.SearchClient;

/**
 * 文档类型回调
 */
class DocTypeResultCallback implements SearchClient.DocTypeCallback {

    final SearchPresenter presenter;
    final Five_ANObjectItem item;

    DocTypeResultCallback(SearchPresenter presenter, Five_ANObjectItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void onSuccess(String type) {
        // The type is set before shareDoc, so that call sees the fetched value.
        item.doctype = type;
        presenter.shareDoc(item);
    }

    @Override
    public void onError(FileDetail error) {
        presenter.view.cancelLoading();
        // A null error only cancels loading, with no message.
        if (error != null) {
            if (error.fileType == 404006) {
                ToastUtils.showToastRes(presenter.context, R.string.share_file_or_folder_not_exists);
            } else if (error.fileType == 400003) {
                presenter.createLink(item);
            } else if (NetworkCheckUtils.checkConnection(presenter.context)) {
                ToastUtils.showToastText(presenter.context, error.fileName);
            }
        }
    }
}
