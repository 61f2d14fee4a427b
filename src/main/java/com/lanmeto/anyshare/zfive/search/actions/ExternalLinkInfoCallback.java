/*
 * Obtains external link settings for an item and passes them, together with the item, to
 * presenter.loadExternalLink. For error 400003 it builds a settings object with fixed defaults and
 * continues the same way, so link creation still proceeds. Codes -1001 and -10000 each cancel
 * loading and show their own network message.
 */
package com.lanmeto.anyshare.zfive.search.actions;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.bean.share.Five_ExternalLinkInfo;
import com.example.asacpubliclibrary.zfive.client.FileShareClient;

/**
 * 生成外链回调
 */
class ExternalLinkInfoCallback implements FileShareClient.ExternalLinkCallback {

    final SearchPresenter presenter;
    final Five_ANObjectItem item;

    ExternalLinkInfoCallback(SearchPresenter presenter, Five_ANObjectItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void onSuccess(Five_ExternalLinkInfo result) {
        presenter.loadExternalLink(result, item);
    }

    /**
     * Any code other than 400003, -1001 and -10000 cancels loading and shows the server's message; a
     * null error cancels loading and shows a connection failure.
     */
    @Override
    public void onError(FileDetail error) {
        if (error != null && 400003 == error.fileType) {
            // 使用默认的外链配置继续
            Five_ExternalLinkInfo externalInfo = new Five_ExternalLinkInfo();
            externalInfo.setAccesspassword(false);
            externalInfo.setLimitaccesstimes(false);
            externalInfo.setAllowaccesstimes(10);
            externalInfo.setLimitexpiredays(false);
            externalInfo.setAllowexpiredays(30);
            externalInfo.setAllowperm(7);
            externalInfo.setDefaultperm(3);
            // Loading is not cancelled on this path, as on success; only the branches below cancel
            // it.
            presenter.loadExternalLink(externalInfo, item);
        } else if (error != null && error.fileType == -1001) {
            // 网络连接错误
            presenter.view.cancelLoading();
            ToastUtils.showToastRes(presenter.context, R.string.network_connect_failure);
        } else if (error != null && error.fileType == -10000) {
            // 连接服务器超时
            presenter.view.cancelLoading();
            ToastUtils.showToastRes(presenter.context, R.string.login_config_server_timeout);
        } else if (error != null) {
            presenter.view.cancelLoading();
            ToastUtils.showToastText(presenter.context, error.fileName);
        } else {
            // A null error is reported as a network connection failure.
            presenter.view.cancelLoading();
            ToastUtils.showToastRes(presenter.context, R.string.network_connect_failure);
        }
    }
}
