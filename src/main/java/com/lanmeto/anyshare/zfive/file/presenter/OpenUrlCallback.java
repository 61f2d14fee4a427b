/*
 * Opens a URL returned by an external-app login request in whatever app handles it. Failures are
 * turned into toasts. Both results first hide the presenter view's progress indicator.
 */
package com.lanmeto.anyshare.zfive.file.presenter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.client.LoginClient;

class OpenUrlCallback implements LoginClient.ExtAppCallback{

    final Five_CloudFileOperatePresenter presenter;

    OpenUrlCallback(final Five_CloudFileOperatePresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String url) {
        this.presenter.view.hideProgress();
        // An implicit VIEW intent with the parsed URL lets the system choose the handling app.
        Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            // If no installed app handles the URL, startActivity throws ActivityNotFoundException.
            // That case is shown as the jump-failed toast instead of crashing.
            try {
                this.presenter.context.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                com.lanmeto.anyshare.zfive.util.ToastUtils.showToastRes(this.presenter.context, R.string.jump_fail);
            }
    }

    @Override
    public void onFailure(Exception e, FileDetail result) {
        this.presenter.view.hideProgress();
        // Without a connection nothing is shown. With one: 430106 gives the jump-failed toast,
        // -10000 the timeout toast, any other code shows result.fileName as text, and a null
        // result shows nothing.
        if (NetworkCheckUtils.checkConnection(this.presenter.context)){
            if (result != null && 430106 == result.fileType) {
                com.lanmeto.anyshare.zfive.util.ToastUtils.showToastRes(this.presenter.context, R.string.jump_fail);
            } else if (result != null && result.fileType == -10000) {
                com.lanmeto.anyshare.zfive.util.ToastUtils.showToastRes(this.presenter.context, R.string.login_config_server_timeout);
            } else if (result != null) {
                com.lanmeto.anyshare.zfive.util.ToastUtils.showToastText(this.presenter.context, result.fileName);
            }
        }
    }
}
