/*
 * Gates a share-configuration step on the held item's document type, once the share-doc config
 * call returns. For a userdoc or groupdoc item it checks the matching stored set-permission flag.
 * If the flag is set it continues with presenter.loadShareConfig; if not, it hides the progress
 * and shows a toast. Any other doctype only hides the progress. Error code 400003 also continues,
 * and other errors hide the progress and, when connected, toast the server text.
 */
package com.lanmeto.anyshare.zfive.file.presenter;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.client.LoginClient;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

class DocPermissionSetCallback implements LoginClient.ShareDocConfigCallback {
    final Five_CloudFileOperatePresenter presenter;
    final Five_ANObjectItem item;

    DocPermissionSetCallback(Five_CloudFileOperatePresenter presenter, Five_ANObjectItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void onSuccess() {
        // The literal is compared first, so a null doctype falls through to the last branch
        // instead of throwing.
        if ("userdoc".equals(item.doctype)) {
            if (PreferenceUtil.hasUserDocSetPermission(presenter.context)) {
                presenter.loadShareConfig(item);
            } else {
                presenter.view.hideProgress();
                ToastUtils.showToastRes(presenter.context, R.string.inner_no_user_doc_set_permission);
            }
        } else if ("groupdoc".equals(item.doctype)) {
            if (PreferenceUtil.hasGroupDocSetPermission(presenter.context)) {
                presenter.loadShareConfig(item);
            } else {
                presenter.view.hideProgress();
                ToastUtils.showToastRes(presenter.context, R.string.inner_no_group_doc_set_permission);
            }
        } else {
            presenter.view.hideProgress();
        }
    }

    @Override
    public void onError(FileDetail error) {
        // With a null error no branch runs, so the progress and toasts are left untouched.
        if (error != null) {
            if (400003 == error.fileType) {
                // 400003 时直接继续
                presenter.loadShareConfig(item);
            } else if (NetworkCheckUtils.checkConnection(presenter.context)) {
                presenter.view.hideProgress();
                ToastUtils.showToastText(presenter.context, error.fileName);
            } else {
                presenter.view.hideProgress();
            }
        }
    }
}
