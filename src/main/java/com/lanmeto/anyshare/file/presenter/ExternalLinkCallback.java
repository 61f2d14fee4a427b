/*
 * Receives the external-link template for a file and hands it to presenter.shareLink. When the
 * server answers 400003, a default ExternalLinkInfo is built locally and shared the same way, so
 * the share flow goes on. Every other failure cancels loading and shows a toast. presenter.context
 * is cast to BaseActivity on these paths, so it must be one.
 */
package com.lanmeto.anyshare.file.presenter;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.util.ToastHelper;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.bean.share.ExternalLinkInfo;
import com.example.asacpubliclibrary.client.FileShareClient;

class ExternalLinkCallback implements FileShareClient.ExternalLinkCallback {

    final CloudFileOperatePresenter presenter;

    ExternalLinkCallback(CloudFileOperatePresenter presenter, ANObjectItem file) {
        this.presenter = presenter;
        this.file = file;
    }


    final ANObjectItem file;

    @Override
    public void onTemplateLoaded(ExternalLinkInfo info) {
        this.presenter.shareLink(this.file, info);
    }

    @Override
    public void onError(TimedInfo info) {
        // The fallback template turns off the password, access-count and expiry limits, and keeps
        // 10 accesses and 30 days as the allowed values. It sets allowed permission 0x7 and
        // default 0x3. Loading is not cancelled here because shareLink carries the flow on.
        if (info != null && 400003 == info.count) {//没有文档策略
            ExternalLinkInfo externalLinkInfo = new ExternalLinkInfo();
            externalLinkInfo.setAccesspassword(false);
            externalLinkInfo.setLimitaccesstimes(false);
            externalLinkInfo.setAllowaccesstimes(10);
            externalLinkInfo.setLimitexpiredays(false);
            externalLinkInfo.setAllowexpiredays(30);
            externalLinkInfo.setAllowperm(0x7);
            externalLinkInfo.setDefaultperm(0x3);
            this.presenter.shareLink(this.file, externalLinkInfo);
        } else if (info != null && info.count == -1001) {
            ((BaseActivity) this.presenter.context).cancelLoading();
            ToastHelper.showToast(this.presenter.context, R.string.network_connect_failure);
        } else if (info != null && info.count == -10000) {
            ((BaseActivity) this.presenter.context).cancelLoading();
            ToastHelper.showToast(this.presenter.context, R.string.login_config_server_timeout);//config服务超时，请退出应用重新登录
        } else if (info != null) {
            ((BaseActivity) this.presenter.context).cancelLoading();
            ToastHelper.showToastText(this.presenter.context, info.name);
        } else {
            ((BaseActivity) this.presenter.context).cancelLoading();
            // A null info ends with the same config-timeout toast as a -10000 count.
            ToastHelper.showToast(this.presenter.context, R.string.login_config_server_timeout);//config服务超时，请退出应用重新登录

        }
    }
}
