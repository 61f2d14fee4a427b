/*
 * Opens a given activity for a result once a permission check passes, through the presenter's
 * listener. Rejection and failure show toasts. Every result first hides the presenter view's
 * progress indicator.
 */
package com.lanmeto.anyshare.zfive.file.presenter;

import android.content.Intent;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;
import com.example.asacpubliclibrary.zfive.client.FiveApiClient;

class StartActivityCallback implements FiveApiClient.PermCheckCallback{

    final Five_CloudFileOperatePresenter presenter;
    final Class targetActivity;

    StartActivityCallback(final Five_CloudFileOperatePresenter presenter, final Class targetActivity) {
        this.presenter = presenter;
        this.targetActivity = targetActivity;
    }

    @Override
    public void onSuccess() {
        this.presenter.view.hideProgress();
        // An explicit intent for the class given at construction.
        Intent intent = new Intent(presenter.context, this.targetActivity);
        // With no listener set, the check passes but no activity opens.
        if (presenter.listener != null)
            presenter.listener.startActivityForResult(intent);
    }

    @Override
    public void onRejected() {
        this.presenter.view.hideProgress();
        com.lanmeto.anyshare.zfive.util.ToastUtils.showToastRes(presenter.context, R.string.toast_upload_fail_no_permission_do_operation);

    }

    @Override
    public void onFailure(ErrorInfo result) {
        this.presenter.view.hideProgress();
        // Unlike the other handlers, result is read without a null check, so callers must pass a
        // non-null ErrorInfo. 404006 means the folder is missing, -1001 means a network failure,
        // and every other code shows the timeout toast.
        if (result.fileType == 404006) {
            ToastUtils.showToastRes(presenter.context, R.string.toast_upload_fail_folder_is_not_exist);
        } else if (result.fileType == -1001) {
            ToastUtils.showToastRes(presenter.context, R.string.network_connect_failure);
        } else {
            ToastUtils.showToastRes(presenter.context, R.string.login_config_server_timeout);
        }
    }

}
