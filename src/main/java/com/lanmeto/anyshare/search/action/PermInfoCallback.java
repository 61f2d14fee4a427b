/*
 * Last step of the internal-link chain, reached after the template and owner requests succeed. On
 * success it puts everything gathered along the chain into one Bundle: the link name, item,
 * template, owners and permissions. It then opens InnerLinkActivity with that bundle. Failures
 * hide the loading view and show either the not-exists message for 404006 or, after a passing
 * network check, the server's error text.
 */
package com.lanmeto.anyshare.search.action;

import android.content.Intent;
import android.os.Bundle;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.inner.ui.InnerLinkActivity;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.ToastHelper;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.bean.inner.InnerTemplateInfo;
import com.example.asacpubliclibrary.bean.inner.Perminfo;
import com.example.asacpubliclibrary.client.PermissionClient;

import java.util.ArrayList;

class PermInfoCallback implements PermissionClient.PermGetListener {
    final SearchActionPresenter presenter;
    final ANObjectItem item;
    final InnerTemplateInfo info;
    /**
     * Owner list handed over by OwnerInfoCallback. The raw type lets it go into
     * putParcelableArrayList without a cast.
     */
    final ArrayList lowneList;

    PermInfoCallback(SearchActionPresenter presenter, ANObjectItem item, InnerTemplateInfo info, ArrayList lowneList) {
        this.presenter = presenter;
        this.item = item;
        this.info = info;
        this.lowneList = lowneList;
    }

    @Override
    public void onSuccess(ArrayList<Perminfo> perminfos) {
        presenter.view.hideLoading();
        Intent intent = new Intent(presenter.context, InnerLinkActivity.class);
        Bundle bundlePass = new Bundle();
        String inner_link_name = presenter.buildLinkName(item);
        bundlePass.putString("innerLink", inner_link_name);
        bundlePass.putSerializable("chooseShare", item);
        bundlePass.putSerializable("innerTemplateInfo", info);
        bundlePass.putParcelableArrayList("ownerInfoList", lowneList);
        bundlePass.putParcelableArrayList("permInfoList", perminfos);
        // LinkCheckCallback puts the name and item directly on its Intent. This path instead wraps
        // every value in one Bundle under the key "bundle", so the activity must read them from
        // there.
        intent.putExtra("bundle", bundlePass);
        presenter.context.startActivity(intent);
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
