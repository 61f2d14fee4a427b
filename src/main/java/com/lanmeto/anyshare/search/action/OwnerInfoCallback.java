/*
 * Middle step of the internal-link chain. On success it hands the owner list, with the template
 * and item it was built with, to presenter.loadPermInfo, which requests the permissions next.
 * Failures hide the loading view and show a message, following the same 404006 and network-check
 * rules as the other failure handlers here.
 */
package com.lanmeto.anyshare.search.action;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.ToastHelper;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.bean.inner.InnerTemplateInfo;
import com.example.asacpubliclibrary.bean.inner.Ownerinfo;
import com.example.asacpubliclibrary.client.PermissionClient;

import java.util.ArrayList;

class OwnerInfoCallback implements PermissionClient.OwnerGetListener {
    final SearchActionPresenter presenter;
    final InnerTemplateInfo info;
    final ANObjectItem item;

    OwnerInfoCallback(SearchActionPresenter presenter, InnerTemplateInfo info, ANObjectItem item) {
        this.presenter = presenter;
        this.info = info;
        this.item = item;
    }

    @Override
    public void onSuccess(ArrayList<Ownerinfo> ownerinfos) {
        // Loading is not hidden here; PermInfoCallback hides it when the permission request ends.
        presenter.loadPermInfo(info, ownerinfos, item);
    }

    @Override
    public void onFailure(TimedInfo timedInfo) {
        presenter.view.hideLoading();
        if (timedInfo != null) {
            if (timedInfo.count == 404006) {
                ToastHelper.showToast(presenter.context, R.string.share_file_or_folder_not_exists);
            } else if (NetworkCheckUtils.checkNetworkAndService(presenter.context)) {
                ToastHelper.showToastText(presenter.context, timedInfo.name);
            }
        }
    }
}
