/*
 * Reports the result of removing an item from favorites. On success it shows a toast, toggles the
 * item's collected state through the presenter when a file list view is attached, and passes the
 * item to recentView.onItemClicked when a recent view is attached.
 */
package com.lanmeto.anyshare.file.presenter;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.ToastHelper;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.DocApiClient;

class CancelCollectCallback implements DocApiClient.FavoriteRemoveCallback {

    final CloudFileOperatePresenter presenter;
    final ANObjectItem item;

    CancelCollectCallback(CloudFileOperatePresenter presenter, ANObjectItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void onSuccess() {
        ToastHelper.showToast(presenter.context, R.string.collect_cancel);
        // The two views are checked separately, so either one, both or neither may be updated.
        if (presenter.view != null) {
            presenter.toggleCollected(item.docid);
        }

        if (presenter.recentView != null) {
            presenter.recentView.onItemClicked(item);
        }


    }

    @Override
    public void onError(TimedInfo info) {
        int errorCode = info.count;
        // 403002 and 404006 are handled silently; any other code shows the server timeout toast.
        switch (errorCode) {
            case 403002:
            case 404006:
                break;
            default:
                ToastHelper.showToast(presenter.context, R.string.login_config_server_timeout);
                break;
        }
    }
}
