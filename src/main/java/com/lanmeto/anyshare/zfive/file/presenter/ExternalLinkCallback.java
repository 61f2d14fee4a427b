/*
 * Receives the external link configuration for one item and hands it, together with the item, to
 * presenter.loadExternalLink. When the call fails with code 400003, it builds a fixed fallback
 * configuration and continues the same way, so the flow still reaches the next step. Every other
 * failure ends the flow: it hides the progress and shows network, timeout or server text, chosen
 * by the code.
 */
package com.lanmeto.anyshare.zfive.file.presenter;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.bean.share.Five_ExternalLinkInfo;
import com.example.asacpubliclibrary.zfive.client.FileShareClient;

class ExternalLinkCallback implements FileShareClient.ExternalLinkCallback {
    final Five_CloudFileOperatePresenter presenter;
    final Five_ANObjectItem item;

    ExternalLinkCallback(Five_CloudFileOperatePresenter presenter, Five_ANObjectItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void onSuccess(Five_ExternalLinkInfo externalLinkInfo) {
        presenter.loadExternalLink(item, externalLinkInfo);
    }

    @Override
    public void onError(FileDetail error) {
        if (error != null && 400003 == error.fileType) {
            // 400003 时使用默认配置
            Five_ExternalLinkInfo externalLinkInfo = new Five_ExternalLinkInfo();
            externalLinkInfo.setAccesspassword(false);
            externalLinkInfo.setLimitaccesstimes(false);//是否限制访问次数
            externalLinkInfo.setAllowaccesstimes(10);//限制访问次数
            externalLinkInfo.setLimitexpiredays(false);//是否限制过期时间
            externalLinkInfo.setAllowexpiredays(30);//设置过期时间
            externalLinkInfo.setAllowperm(7);//允许的链接权限
            externalLinkInfo.setDefaultperm(3);//默认链接权限
            presenter.loadExternalLink(item, externalLinkInfo);
        } else if (error != null && error.fileType == -1001) {
            // 用户网络未连接
            presenter.view.hideProgress();
            // The -1001 branch shows the network failure text without running a connection check.
            ToastUtils.showToastRes(presenter.context, R.string.network_connect_failure);
        } else if (error != null && error.fileType == -10000) {
            presenter.view.hideProgress();
            ToastUtils.showToastRes(presenter.context, R.string.login_config_server_timeout);
        } else if (error != null) {
            presenter.view.hideProgress();
            ToastUtils.showToastText(presenter.context, error.fileName);
        } else {
            // A null error is treated like a timeout and shows the same text as code -10000.
            presenter.view.hideProgress();
            ToastUtils.showToastRes(presenter.context, R.string.login_config_server_timeout);
        }
    }
}
