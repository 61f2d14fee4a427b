/*
 * Decides whether the permission screen of an internal link may be opened for a file, based on the
 * share-doc configuration. When the config call fails, the per-type switch stored in
 * AppPreferences decides: if allowed, the file is opened via presenter.openFolderItem; if not,
 * loading is cancelled and a toast is shown. A 400003 error opens the item directly. Other errors
 * cancel loading and show the server's text only while the network check passes.
 */
package com.lanmeto.anyshare.file.presenter;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.ToastHelper;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.LoginClient;
import com.example.asacpubliclibrary.utils.AppPreferences;

class SetDocPermissionCallback implements LoginClient.ShareDocConfigCallback {

    final CloudFileOperatePresenter presenter;

    SetDocPermissionCallback(CloudFileOperatePresenter presenter, ANObjectItem file) {
        this.presenter = presenter;
        this.file = file;
    }

    final ANObjectItem file;

    @Override
    public void onShareDocConfigFailed() {//内部链接-设置权限
        // Only "userdoc" and "groupdoc" are handled. Any other doctype gets no toast and only
        // cancelLoading.
        if ("userdoc".equals(this.file.doctype)) {
            if (AppPreferences.getUserInnerLink(this.presenter.context)) {//合规-内链-个人文档
                this.presenter.openFolderItem(this.file);
            } else {//合规-内链-不允许
                ((BaseActivity) this.presenter.context).cancelLoading();
                ToastHelper.showToast(this.presenter.context, R.string.inner_no_user_doc_set_permission);
            }
        } else if ("groupdoc".equals(this.file.doctype)) {
            if (AppPreferences.getGroupInnerLink(this.presenter.context)) {//合规-内链-团队文档
                this.presenter.openFolderItem(this.file);
            } else {//合规-内链-不允许
                ((BaseActivity) this.presenter.context).cancelLoading();
                ToastHelper.showToast(this.presenter.context, R.string.inner_no_group_doc_set_permission);
            }
        } else {
            ((BaseActivity) this.presenter.context).cancelLoading();
        }
    }

    @Override
    public void onShareDocConfigError(TimedInfo info) {//判断是否用户没有配置过文档策略
        // A null info returns without cancelling loading.
        if (info != null) {
            if (400003 == info.count) {
                // Like an allowed switch, 400003 continues to openFolderItem without cancelling
                // loading.
                this.presenter.openFolderItem(this.file);
            } else {
                if (NetworkCheckUtils.checkNetworkAndService(this.presenter.context)) {
                    ((BaseActivity) this.presenter.context).cancelLoading();
                    ToastHelper.showToastText(this.presenter.context, info.name);
                } else {
                    ((BaseActivity) this.presenter.context).cancelLoading();
                }
            }
        }
    }
}
