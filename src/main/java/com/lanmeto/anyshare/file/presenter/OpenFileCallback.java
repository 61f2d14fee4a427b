/*
 * Handles the reply to a request for an external-app URL. On success it hides progress and hands
 * the URL to the system in a VIEW intent. On failure it hides progress and, only when the network
 * and service are reachable, shows a toast picked from the error code.
 */
package com.lanmeto.anyshare.file.presenter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.ToastHelper;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.LoginClient;

/**
 * 打开链接回调
 */
class OpenFileCallback implements LoginClient.ExtAppCallback {
    final CloudFileOperatePresenter presenter;

    OpenFileCallback(CloudFileOperatePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String url) {
        presenter.view.hideProgress();
        Intent intent = new Intent();
        // An implicit VIEW intent lets the system choose an app for the URL.
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        // If no installed app can open the URL, startActivity throws, and the jump-failure toast
        // is shown instead.
        try {
            presenter.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastHelper.showToast(presenter.context, R.string.jump_fail);
        }
    }

    @Override
    public void onFailure(Exception ex, TimedInfo tiemDetail) {
        presenter.view.hideProgress();
        // When the network or service is unreachable, nothing is shown. Otherwise 430106 gives the
        // jump-failure toast, -10000 gives the timeout toast, and any other non-null error shows
        // its name text. A null detail shows nothing.
        if (NetworkCheckUtils.checkNetworkAndService(presenter.context)) {
            if (tiemDetail != null && 430106 == tiemDetail.count) { // 无法跳转
                ToastHelper.showToast(presenter.context, R.string.jump_fail);

            } else if (tiemDetail != null && tiemDetail.count == -10000) {
                ToastHelper.showToast(presenter.context, R.string.login_config_server_timeout);

            } else if (tiemDetail != null) {
                ToastHelper.showToastText(presenter.context, tiemDetail.name);
            }
        }
    }
}
