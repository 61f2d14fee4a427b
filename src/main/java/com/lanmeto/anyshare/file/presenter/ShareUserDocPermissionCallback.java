/*
 * External-link counterpart of SetDocPermissionCallback: it decides whether sharing may continue
 * to presenter.loadShareInfo. On config failure, the user or group out-link switch in
 * AppPreferences decides. On a 400003 error sharing continues. Other errors cancel loading and
 * show the server's text only while the network check passes.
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

class ShareUserDocPermissionCallback implements LoginClient.ShareDocConfigCallback {
    final CloudFileOperatePresenter presenter;

    ShareUserDocPermissionCallback(CloudFileOperatePresenter presenter, ANObjectItem file) {
        this.presenter = presenter;
        this.file = file;
    }

    final ANObjectItem file;

    @Override
    public void onShareDocConfigFailed() {
        //合规-外链
        if ("userdoc".equals(this.file.doctype)) {
            if (AppPreferences.getUserOutLink(this.presenter.context)) {//合规-外链-个人文档
                this.presenter.loadShareInfo(this.file);
            } else {//合规-外链-不允许
                ((BaseActivity) this.presenter.context).cancelLoading();
                ToastHelper.showToast(this.presenter.context, R.string.share_no_open_user_doc_permission);   //合规-外链
            }
        }
        // This is a separate if rather than else-if; since doctype cannot equal both strings, at
        // most one branch runs. A doctype other than these two runs neither, so there is no toast
        // and loading is not cancelled.
        if ("groupdoc".equals(this.file.doctype)) {
            if (AppPreferences.getGroupOutLink(this.presenter.context)) {//合规-外链-团队文档
                this.presenter.loadShareInfo(this.file);
            } else {//合规-外链-不允许
                ((BaseActivity) this.presenter.context).cancelLoading();
                ToastHelper.showToast(this.presenter.context, R.string.share_no_open_group_doc_permission);
            }
        }
    }

    @Override
    public void onShareDocConfigError(TimedInfo info) {//判断是否用户没有配置过文档策略
        // A null info returns without cancelling loading.
        if (info != null) {
            if (400003 == info.count) {
                this.presenter.loadShareInfo(this.file);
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
