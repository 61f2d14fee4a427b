/*
 * Handles the internal-link template reply for one item. It passes the template on to
 * presenter.loadOwnerInfo after tagging it with the item's doctype. Error 400003 is replaced by a
 * local template with fixed values, so the chain still reaches the owner request. Other errors
 * hide the loading view.
 */
package com.lanmeto.anyshare.search.action;

import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.ToastHelper;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.bean.inner.InnerTemplateInfo;
import com.example.asacpubliclibrary.client.PermissionClient;

class InnerTemplateCallback implements PermissionClient.TemplateListener {
    final SearchActionPresenter presenter;
    final ANObjectItem item;

    InnerTemplateCallback(SearchActionPresenter presenter, ANObjectItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void onSuccess(InnerTemplateInfo innerTemplateInfo) {
        // A null template on success ends the callback here, with no further call.
        if (innerTemplateInfo != null) {
            innerTemplateInfo.doctype = item.doctype;
            presenter.loadOwnerInfo(innerTemplateInfo, item);
        }
    }

    @Override
    public void onFailure(TimedInfo timedInfo) {
        if (timedInfo != null && 400003 == timedInfo.count) {
            //设置内链默认参数
            InnerTemplateInfo info = new InnerTemplateInfo();
            info.setAllowperm(127);
            info.setDefaultperm(71);
            info.setLimitexpiredays(false);
            info.setAllowexpiredays(-1);
            info.setAllowowner(true);
            info.setDefaultowner(false);
            info.doctype = item.doctype;
            presenter.loadOwnerInfo(info, item);
        } else if (NetworkCheckUtils.checkNetworkAndService(presenter.context)) {
            presenter.view.hideLoading();
            if (timedInfo != null) ToastHelper.showToastText(presenter.context, timedInfo.name);
        } else {
            presenter.view.hideLoading();
        }
    }
}
