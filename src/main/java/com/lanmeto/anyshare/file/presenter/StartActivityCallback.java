/*
 * Handles a permission check made before opening another screen. Every outcome first hides
 * progress. When allowed, an Intent for targetActivity is handed to
 * listPageCallback.startActivityForResult. When denied, a no-permission toast appears. On error
 * the toast depends on the code.
 */
package com.lanmeto.anyshare.file.presenter;

import android.content.Intent;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.ToastHelper;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.DocApiClient;

class StartActivityCallback implements DocApiClient.PermissionCallback {
    final Class targetActivity;
    final CloudFileOperatePresenter presenter;

    StartActivityCallback(CloudFileOperatePresenter presenter, Class activity) {
        this.presenter = presenter;
        this.targetActivity = activity;
    }

    @Override
    public void onAllowed() {
        presenter.view.hideProgress();
        Intent intent = new Intent(presenter.context, targetActivity);
        // Without a listPageCallback nothing opens, although progress was already hidden.
        if (presenter.listPageCallback != null) {
            presenter.listPageCallback.startActivityForResult(intent);
        }
    }

    @Override
    public void onDenied() {
        presenter.view.hideProgress();
        ToastHelper.showToast(presenter.context, R.string.toast_upload_fail_no_permission_do_operation);
    }

    @Override
    public void onError(TimedInfo info) {
        presenter.view.hideProgress();

        // info is read without a null check, so callers must always pass one. Code 404006 means
        // folder missing and -1001 means network failure. Every other code shows the timeout
        // toast, with no reachability check.
        if (info.count == 404006) {
            ToastHelper.showToast(presenter.context, R.string.toast_upload_fail_folder_is_not_exist);

        } else if (-1001 == info.count) {
            ToastHelper.showToast(presenter.context, R.string.network_connect_failure);

        } else {
            ToastHelper.showToast(presenter.context, R.string.login_config_server_timeout);
        }
    }
}
