/*
 * Decides whether openItem may go on to create an external link for "userdoc" and "groupdoc"
 * items, once the share-doc configuration request ends. When the request reports failure, the
 * saved per-type flag in AppPreferences decides. A configuration error with code 400003 proceeds
 * anyway, and other errors hide the loading view.
 */
package com.lanmeto.anyshare.search.action;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.ToastHelper;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.LoginClient;
import com.example.asacpubliclibrary.utils.AppPreferences;

class UserDocPermCallback implements LoginClient.ShareDocConfigCallback {
    final SearchActionPresenter presenter;
    final ANObjectItem item;

    UserDocPermCallback(SearchActionPresenter presenter, ANObjectItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void onShareDocConfigFailed() {
        // The two doctype checks are separate ifs. An item of any other doctype takes neither
        // branch and makes no call.
        if ("userdoc".equals(item.doctype)) {
            // A true flag continues to createExternalLink; false hides loading and shows the
            // type-specific no-permission message.
            boolean flag = AppPreferences.getUserOutLink(presenter.context);
            if (flag) {
                //获取外链配置信息
                presenter.createExternalLink(item);
            } else {
                presenter.view.hideLoading();
                ToastHelper.showToast(presenter.context, R.string.share_no_open_user_doc_permission);
            }
        }
        if ("groupdoc".equals(item.doctype)) {
            boolean flag = AppPreferences.getGroupOutLink(presenter.context);
            if (flag) {
                //获取外链配置信息
                presenter.createExternalLink(item);
            } else {
                presenter.view.hideLoading();
                ToastHelper.showToast(presenter.context, R.string.share_no_open_group_doc_permission);
            }
        }
    }

    @Override
    public void onShareDocConfigError(TimedInfo timedInfo) {
        // A null error makes no call at all. For any non-400003 code, the timeout toast is shown
        // whenever the network check passes; offline, only loading is hidden.
        if (timedInfo != null) {
            if (400003 == timedInfo.count) {
                //获取外链配置信息
                presenter.createExternalLink(item);
            } else if (NetworkCheckUtils.checkNetworkAndService(presenter.context)) {
                //服务器超时
                presenter.view.hideLoading();
                ToastHelper.showToast(presenter.context, R.string.login_config_server_timeout);
            } else {
                presenter.view.hideLoading();
            }
        }
    }
}
