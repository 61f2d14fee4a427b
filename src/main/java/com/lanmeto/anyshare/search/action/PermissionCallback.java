/*
 * Decides whether sharing may go on after the share-document configuration request. When that
 * configuration is unavailable, the stored inner-link preference for the item's doctype decides
 * between presenter.shareDocument and a toast about the missing permission. On a request error,
 * code 400003 still proceeds to shareDocument. Other codes hide the loading indicator and show the
 * server's message only if the network check passes.
 */
package com.lanmeto.anyshare.search.action;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.ToastHelper;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.LoginClient;
import com.example.asacpubliclibrary.utils.AppPreferences;

class PermissionCallback implements LoginClient.ShareDocConfigCallback{
    final SearchActionPresenter presenter;
    final ANObjectItem item;

    PermissionCallback(SearchActionPresenter presenter, ANObjectItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void onShareDocConfigFailed() {
        // The two checks are independent and cover only "userdoc" and "groupdoc". For any other
        // doctype neither branch runs, so the loading indicator is not hidden.
        if ("userdoc".equals(item.doctype)) {
            if (AppPreferences.getUserInnerLink(presenter.context)) {
                presenter.shareDocument(item);
            } else {
                presenter.view.hideLoading();
                ToastHelper.showToast(presenter.context, R.string.inner_no_user_doc_set_permission);
            }
        }
        if ("groupdoc".equals(item.doctype)) {
            if (AppPreferences.getGroupInnerLink(presenter.context)) {
                presenter.shareDocument(item);
            } else {
                presenter.view.hideLoading();
                ToastHelper.showToast(presenter.context, R.string.inner_no_group_doc_set_permission);
            }
        }
    }

    @Override
    public void onShareDocConfigError(TimedInfo info) {
        // A null info does nothing at all, not even hiding the loading indicator.
        if (info != null) {
            if (400003 == info.count) {
                presenter.shareDocument(item);
            } else {
                if (NetworkCheckUtils.checkNetworkAndService(presenter.context)) {
                    presenter.view.hideLoading();
                    ToastHelper.showToastText(presenter.context, info.name);
                } else {
                    presenter.view.hideLoading();
                }
            }
        }
    }
}
