/*
 * Receives the member permissions of an item and opens InnerLinkActivity with everything gathered
 * earlier in the flow. Its fields carry the item, its template and the owner list, and the
 * permissions arrive here. Failure handling matches the owner-list step: loading is cancelled, a
 * null error is silent, 404006 always shows the not-exists toast, and other errors show their name
 * only when reachable.
 */
package com.lanmeto.anyshare.file.presenter;

import android.content.Intent;
import android.os.Bundle;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.inner.ui.InnerLinkActivity;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.ToastHelper;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.bean.inner.InnerTemplateInfo;
import com.example.asacpubliclibrary.bean.inner.Perminfo;
import com.example.asacpubliclibrary.client.PermissionClient;

import java.util.ArrayList;

/**
 * 查询成员权限回调
 */
class PermListCallback implements PermissionClient.PermGetListener {
    /**
     * item and info go in with putSerializable, so they must be Serializable objects.
     */
    final ANObjectItem item;
    final InnerTemplateInfo info;
    /**
     * This is a raw list but is stored with putParcelableArrayList, so its elements must be
     * Parcelable.
     */
    final ArrayList ownerList;
    final CloudFileOperatePresenter presenter;

    PermListCallback(CloudFileOperatePresenter presenter, ANObjectItem item, InnerTemplateInfo info, ArrayList ownerList) {
        this.presenter = presenter;
        this.item = item;
        this.info = info;
        this.ownerList = ownerList;
    }

    @Override
    public void onSuccess(ArrayList<Perminfo> permInfo) {
        ((BaseActivity) presenter.context).cancelLoading();
        Intent innerIntent = new Intent(presenter.context, InnerLinkActivity.class);
        Bundle bundle = new Bundle();
        // The share path is built from the item by the presenter at this moment, not stored in a
        // field.
        bundle.putString("innerLink", presenter.buildSharePath(item));
        bundle.putSerializable("chooseShare", item);
        bundle.putSerializable("innerTemplateInfo", info);
        bundle.putParcelableArrayList("ownerInfoList", ownerList);
        bundle.putParcelableArrayList("permInfoList", permInfo);
        // All extras sit in one nested Bundle under the key "bundle", not directly on the Intent.
        innerIntent.putExtra("bundle", bundle);
        presenter.context.startActivity(innerIntent);
    }

    @Override
    public void onFailure(TimedInfo errMsg) {
        ((BaseActivity) presenter.context).cancelLoading();

        if (errMsg == null) return;

        if(errMsg.count == 404006) { // 该文件已被删除
            ToastHelper.showToast(presenter.context, R.string.share_file_or_folder_not_exists);

        } else if (NetworkCheckUtils.checkNetworkAndService(presenter.context)) { //当网络和网关可用的时候才提示

            ToastHelper.showToastText(presenter.context, errMsg.name);
        }
    }
}
