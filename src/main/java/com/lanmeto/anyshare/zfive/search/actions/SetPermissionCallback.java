/*
 * Checks, after the share-doc configuration loads, whether permissions may be set for the item's
 * doctype. When they may, or when the error code is 400003, it continues to presenter.createLink.
 * Otherwise it cancels loading with a message.
 */
package com.lanmeto.anyshare.zfive.search.actions;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.client.LoginClient;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

/**
 * 设置权限回调
 */
class SetPermissionCallback implements LoginClient.ShareDocConfigCallback {

    final SearchPresenter presenter;
    final Five_ANObjectItem item;

    SetPermissionCallback(SearchPresenter presenter, Five_ANObjectItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void onSuccess() {
        // userdoc and groupdoc each use their own preference check; other doctypes call neither
        // createLink nor cancelLoading.
        if ("userdoc".equals(item.doctype)) {
            if (PreferenceUtil.canSetUserDocPermission(presenter.context)) {
                presenter.createLink(item);
            } else {
                // 内部用户不能够授权用户知识库
                presenter.view.cancelLoading();
                ToastUtils.showToastRes(presenter.context, R.string.inner_no_user_doc_set_permission);
            }
        }
        if ("groupdoc".equals(item.doctype)) {
            if (PreferenceUtil.canSetGroupDocPermission(presenter.context)) {
                presenter.createLink(item);
            } else {
                // 内部用户不能够授权部门知识库
                presenter.view.cancelLoading();
                ToastUtils.showToastRes(presenter.context, R.string.inner_no_group_doc_set_permission);
            }
        }
    }

    @Override
    public void onError(FileDetail error) {
        // A null error does nothing, and cancelLoading is not called.
        if (error != null) {
            if (400003 == error.fileType) {
                // With code 400003, link creation proceeds without consulting the preferences.
                presenter.createLink(item);
            } else if (NetworkCheckUtils.checkConnection(presenter.context)) {
                presenter.view.cancelLoading();
                ToastUtils.showToastText(presenter.context, error.fileName);
            } else {
                presenter.view.cancelLoading();
            }
        }
    }
}
