/*
 * Checks, after the share-doc config call, whether the stored settings allow sharing for the held
 * item's document type. If they do, it continues with presenter.loadLinkConfig. userdoc and
 * groupdoc each have their own permission flag and denial message; a denial hides the progress and
 * shows a toast. Error code 400003 skips the check and continues, while other errors hide the
 * progress and, when connected, toast the server text.
 */
package com.lanmeto.anyshare.zfive.file.presenter;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.client.LoginClient;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

class SharePermissionCallback implements LoginClient.ShareDocConfigCallback {
    final Five_CloudFileOperatePresenter presenter;
    final Five_ANObjectItem item;

    SharePermissionCallback(Five_CloudFileOperatePresenter presenter, Five_ANObjectItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void onSuccess() {
        // The two type checks are separate ifs, but a doctype can equal at most one literal, so at
        // most one branch runs; any other doctype runs neither.
        if ("userdoc".equals(item.doctype)) {
            if (PreferenceUtil.hasUserDocPermission(presenter.context)) {
                presenter.loadLinkConfig(item);
            } else {
                presenter.view.hideProgress();
                ToastUtils.showToastRes(presenter.context, R.string.share_no_open_user_doc_permission);
            }
        }
        if ("groupdoc".equals(item.doctype)) {
            if (PreferenceUtil.hasGroupDocPermission(presenter.context)) {
                presenter.loadLinkConfig(item);
            } else {
                presenter.view.hideProgress();
                ToastUtils.showToastRes(presenter.context, R.string.share_no_open_group_doc_permission);
            }
        }
    }

    @Override
    public void onError(FileDetail error) {
        // A null error runs no branch.
        if (error != null) {
            // 400003 continues exactly as an allowed permission would, without reading the stored
            // flags.
            if (400003 == error.fileType) {
                // 400003 时直接继续
                presenter.loadLinkConfig(item);
            } else if (NetworkCheckUtils.checkConnection(presenter.context)) {
                presenter.view.hideProgress();
                ToastUtils.showToastText(presenter.context, error.fileName);
            } else {
                presenter.view.hideProgress();
            }
        }
    }
}
