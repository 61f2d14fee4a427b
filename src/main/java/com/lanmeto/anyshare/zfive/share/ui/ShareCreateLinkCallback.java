/*
 * Handles the reply to an external-link settings request from the share screen. On success it
 * stores the returned settings on the activity and asks for the file's link info, passing itself
 * to ShareLinkInfoCallback. On failure it ends loading and shows a toast for two error codes.
 */
package com.lanmeto.anyshare.zfive.share.ui;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.bean.share.Five_ExternalLinkInfo;
import com.example.asacpubliclibrary.zfive.client.FileShareClient;

class ShareCreateLinkCallback implements FileShareClient.ExternalLinkCallback {
    final Five_ShareActivity activity;
    ShareCreateLinkCallback(final Five_ShareActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onSuccess(final Five_ExternalLinkInfo linkInfo) {
        activity.externalLinkInfo = linkInfo;
        activity.apiClient.openLink(activity.fileItem.docid, new ShareLinkInfoCallback(this));
    }
    @Override
    public void onError(final FileDetail error) {
        activity.cancelLoading();
        // A null error or any other code only ends loading, with no message.
        if (error!=null && error.fileType==-1001) {
            ToastUtils.showToastRes(activity.context, R.string.network_connect_failure);
        }else if (error!=null && error.fileType==-10000) {
            ToastUtils.showToastRes(activity.context, R.string.login_config_server_timeout);
        }
    }
}
