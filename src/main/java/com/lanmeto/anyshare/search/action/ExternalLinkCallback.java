/*
 * Handles the reply to an external-link template request for one item. The flow either continues
 * to presenter.fetchExternalLink or ends with the loading view hidden and a toast. On success the
 * server's template is passed straight on. On error code 400003 a locally built template with
 * fixed values takes its place, so the flow continues. Every other error, including a null error
 * object, hides the loading view and shows a message.
 */
package com.lanmeto.anyshare.search.action;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.ToastHelper;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.bean.share.ExternalLinkInfo;
import com.example.asacpubliclibrary.client.FileShareClient;

class ExternalLinkCallback implements FileShareClient.ExternalLinkCallback {
    final SearchActionPresenter presenter;
    final ANObjectItem item;

    ExternalLinkCallback(SearchActionPresenter presenter, ANObjectItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void onTemplateLoaded(final ExternalLinkInfo externalLinkInfo) {
        //获取外链信息
        presenter.fetchExternalLink(externalLinkInfo, item);
    }

    @Override
    public void onError(TimedInfo timedInfo) {
        // Of the error branches, only 400003 continues the flow. The local template turns off the
        // password, access-count and expiry limits, but still fills in the count, days and
        // permission values.
        if (timedInfo != null && 400003 == timedInfo.count) {
            //设置外链默认参数
            ExternalLinkInfo externalLinkInfo = new ExternalLinkInfo();
            externalLinkInfo.setAccesspassword(false);
            externalLinkInfo.setLimitaccesstimes(false);
            externalLinkInfo.setAllowaccesstimes(10);
            externalLinkInfo.setLimitexpiredays(false);
            externalLinkInfo.setAllowexpiredays(30);
            externalLinkInfo.setAllowperm(7);
            externalLinkInfo.setDefaultperm(3);

            //获取外链信息
            presenter.fetchExternalLink(externalLinkInfo, item);
        } else if (timedInfo != null && timedInfo.count == -1001) {
            //服务器连接错误
            presenter.view.hideLoading();
            ToastHelper.showToast(presenter.context, R.string.network_connect_failure);
        } else if (timedInfo != null && timedInfo.count == -10000) {
            //服务器超时
            presenter.view.hideLoading();
            ToastHelper.showToast(presenter.context, R.string.login_config_server_timeout);
        } else if (timedInfo != null) {
            presenter.view.hideLoading();
            // Any other non-null error code shows the server-supplied name text as it is.
            ToastHelper.showToastText(presenter.context, timedInfo.name);
        } else {
            presenter.view.hideLoading();
            ToastHelper.showToast(presenter.context, R.string.network_connect_failure);
        }
    }
}
