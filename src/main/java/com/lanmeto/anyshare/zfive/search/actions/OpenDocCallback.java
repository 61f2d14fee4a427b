/*
 * Decides whether a shared document may be opened once the share-doc configuration check succeeds.
 * For userdoc or groupdoc it reads the matching stored preference. If allowed, it calls
 * presenter.loadFileInfo; if not, it cancels loading and shows a no-permission toast. On error
 * 400003 it loads the file info without the preference check.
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
 * 打开公共文档检测回调
 */
class OpenDocCallback implements LoginClient.ShareDocConfigCallback {

    final SearchPresenter presenter;
    final Five_ANObjectItem item;

    OpenDocCallback(SearchPresenter presenter, Five_ANObjectItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void onSuccess() {
        // Only userdoc and groupdoc are handled; any other doctype, null included, calls neither
        // loadFileInfo nor cancelLoading.
        if ("userdoc".equals(item.doctype)) {
            if (PreferenceUtil.canOpenUserDoc(presenter.context)) {
                presenter.loadFileInfo(item);
            } else {
                // 不允许打开用户知识库
                presenter.view.cancelLoading();
                ToastUtils.showToastRes(presenter.context, R.string.share_no_open_user_doc_permission);
            }
        }
        if ("groupdoc".equals(item.doctype)) {
            if (PreferenceUtil.canOpenGroupDoc(presenter.context)) {
                presenter.loadFileInfo(item);
            } else {
                // 不允许打开部门知识库
                presenter.view.cancelLoading();
                ToastUtils.showToastRes(presenter.context, R.string.share_no_open_group_doc_permission);
            }
        }
    }

    @Override
    public void onError(FileDetail error) {
        // A null error does nothing, and cancelLoading is not called.
        if (error != null) {
            // With code 400003, the file still opens without consulting the preferences.
            if (400003 == error.fileType) {
                presenter.loadFileInfo(item);
            } else if (NetworkCheckUtils.checkConnection(presenter.context)) {
                presenter.view.cancelLoading();
                ToastUtils.showToastRes(presenter.context, R.string.login_config_server_timeout);
            } else {
                presenter.view.cancelLoading();
            }
        }
    }
}
