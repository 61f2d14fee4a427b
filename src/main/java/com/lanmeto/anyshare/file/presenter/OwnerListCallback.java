/*
 * Receives the owner list of an item and passes it, together with the item and its permission
 * template, to presenter.setTemplateOwners. On success the loading indicator is left for that next
 * step. On failure loading is cancelled. Code 404006 then gets its own toast whatever the network
 * state, while other errors show their name only when the network and service are reachable.
 */
package com.lanmeto.anyshare.file.presenter;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.ToastHelper;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.bean.inner.InnerTemplateInfo;
import com.example.asacpubliclibrary.bean.inner.Ownerinfo;
import com.example.asacpubliclibrary.client.PermissionClient;

import java.util.ArrayList;

/**
 * 所有者信息回调
 */
class OwnerListCallback implements PermissionClient.OwnerGetListener {
    final ANObjectItem item;
    final InnerTemplateInfo info;
    final CloudFileOperatePresenter presenter;

    OwnerListCallback(CloudFileOperatePresenter presenter, ANObjectItem item, InnerTemplateInfo info) {
        this.presenter = presenter;
        this.item = item;
        this.info = info;
    }

    @Override
    public void onSuccess(ArrayList<Ownerinfo> ownerinfoArrayList) {
        presenter.setTemplateOwners(item, info, ownerinfoArrayList);
    }

    @Override
    public void onFailure(TimedInfo errMsg) {
        ((BaseActivity) presenter.context).cancelLoading();

        // A null error cancels loading but shows no message.
        if (errMsg == null) return;

        if(errMsg.count == 404006) { // 该文件已被删除
            ToastHelper.showToast(presenter.context, R.string.share_file_or_folder_not_exists);

        } else if (NetworkCheckUtils.checkNetworkAndService(presenter.context)) { //当网络和网关可用的时候才提示

            ToastHelper.showToastText(presenter.context, errMsg.name);
        }
    }
}
