/*
 * Resolves an item's document type before sharing it. On success it stores the type on the item
 * and calls presenter.shareItem. On failure it hides the loading indicator and then acts on the
 * code: 404006 shows a not-found toast, 400003 falls back to presenter.shareDocument, and any
 * other code shows the server's message if the network check passes. A null failure info only
 * hides the loading indicator.
 */
package com.lanmeto.anyshare.search.action;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.ToastHelper;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.ApiClient;

class DocTypeCallback implements ApiClient.DocTypeCallback{
    final SearchActionPresenter presenter;
    final ANObjectItem item;

    DocTypeCallback(SearchActionPresenter presenter, ANObjectItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void getSuccess(String content) {
        item.doctype = content;
        presenter.shareItem(item);
    }

    @Override
    public void getFailure(TimedInfo info) {
        presenter.view.hideLoading();
        if (info != null) {
            if (info.count == 404006) {
                ToastHelper.showToast(presenter.context, R.string.share_file_or_folder_not_exists);
            } else if (info.count == 400003) {
                presenter.shareDocument(item);
            } else {
                if (NetworkCheckUtils.checkNetworkAndService(presenter.context)) {
                    ToastHelper.showToastText(presenter.context, info.name);
                }
            }
        }
    }
}
