/*
 * Reports the result of adding an item to favorites. Success shows a toast and toggles the item's
 * collected state through the presenter; each error becomes a toast.
 */
package com.lanmeto.anyshare.file.presenter;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.DocApiClient;

class CollectCallback implements DocApiClient.FavoriteAddCallback {

    final CloudFileOperatePresenter presenter;
    final ANObjectItem item;

    CollectCallback(CloudFileOperatePresenter presenter, ANObjectItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void onSuccess() {
        ToastHelper.showToast(presenter.context, R.string.collect_success);
        presenter.toggleCollected(item.docid);

    }

    @Override
    public void onError(TimedInfo info) {
        String tip;
        int errorCode = info.count;
        switch (errorCode) {
            case 403002:
                // For 403002 and 404006, mIsDirectory picks the folder or file wording and docname
                // fills the template; any other code shares the server timeout toast.
                tip = ResourceUtils.getString(item.mIsDirectory ?
                        R.string.collect_collect_no_permission_folder : R.string.collect_collect_no_permission_file,presenter.context);
                ToastHelper.showToastText(presenter.context, String.format(tip, item.docname));
                break;
            case 404006:
                tip = ResourceUtils.getString(item.mIsDirectory ?
                        R.string.collect_collect_not_exist_folder : R.string.collect_collect_not_exist_file,presenter.context);
                ToastHelper.showToastText(presenter.context, String.format(tip, item.docname));
                break;
            default:
                ToastHelper.showToast(presenter.context, R.string.login_config_server_timeout);
                break;
        }
    }
}
