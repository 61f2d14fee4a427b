/*
 * Starts the create-link flow. Once the external-link template arrives it is stored on the
 * activity and openLink is called for the file's docid, with a LinkInfoCallback built around this
 * instance to handle the reply. Loading stays on until that reply. Errors cancel it and toast for
 * two known codes.
 */
package com.lanmeto.anyshare.share.ui;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.ToastHelper;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.bean.share.ExternalLinkInfo;
import com.example.asacpubliclibrary.client.FileShareClient;

/**
 * 创建链接：外链信息请求回调
 */
class ShareExternalLinkCallback implements FileShareClient.ExternalLinkCallback {
    final ShareActivity activity;

    ShareExternalLinkCallback(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTemplateLoaded(ExternalLinkInfo externalLinkInfo) {
        // Stored before openLink so the later link callbacks can read the template.
        activity.externalLinkInfo = externalLinkInfo;
        //创建链接
        activity.shareClient.openLink(activity.fileItem.docid, new LinkInfoCallback(this));
    }

    @Override
    public void onError(TimedInfo timedInfo) {
        activity.cancelLoading();
        // A null timedInfo or any code other than -1001 and -10000 only cancels loading, with no
        // message.
        if (timedInfo != null && timedInfo.count == -1001) {
            ToastHelper.showToast(activity.context, R.string.network_connect_failure);
        } else if (timedInfo != null && timedInfo.count == -10000) {
            ToastHelper.showToast(activity.context, R.string.login_config_server_timeout);
        }
    }
}
