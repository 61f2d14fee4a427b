/*
 * Handles the reply to the external-link settings request on the settings screen, then continues
 * with createLink or closeLink. On error 400003 it fills the existing settings object with fixed
 * defaults and continues the same way as on success. Other errors end loading and show a toast.
 */
package com.lanmeto.anyshare.zfive.share.ui;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.bean.share.Five_ExternalLinkInfo;
import com.example.asacpubliclibrary.zfive.client.FileShareClient;

/**
 * Continues with createLink("open") or closeLink, chosen by the open-link checkbox.
 */
class ShareSetCreateCallback implements FileShareClient.ExternalLinkCallback {
    final Five_ShareSetActivity activity;
    ShareSetCreateCallback(final Five_ShareSetActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onSuccess(final Five_ExternalLinkInfo linkInfo) {
        // Stored before the branch so that createLink and closeLink read the new settings.
        activity.externalLinkInfo = linkInfo;
        if (activity.openLinkCheck.isChecked()) {
            activity.createLink("open");
        }
        else {
            activity.closeLink();
        }
    }
    @Override
    public void onError(final FileDetail error) {
        if (error!=null && 400003==error.fileType) {
            // Writes into the settings object already on the activity, so that object must be
            // non-null here. The values are no password, no access-count limit with 10 allowed, no
            // expiry limit with 30 days, allowed permission 7 and default permission 3.
            this.activity.externalLinkInfo.setAccesspassword(false);
            this.activity.externalLinkInfo.setLimitaccesstimes(false);
            this.activity.externalLinkInfo.setAllowaccesstimes(10);
            this.activity.externalLinkInfo.setLimitexpiredays(false);
            this.activity.externalLinkInfo.setAllowexpiredays(30);
            this.activity.externalLinkInfo.setAllowperm(7);
            this.activity.externalLinkInfo.setDefaultperm(3);
            // Loading is not cancelled on this path; it carries on into the next request.
            if (this.activity.openLinkCheck.isChecked()) {
                this.activity.createLink("open");
            }
            else {
                this.activity.closeLink();
            }
        } else if (error!=null && error.fileType==-1001) {
            // -1001 and -10000 show specific toasts; any other failure shows a general one.
            activity.cancelLoading();
            ToastUtils.showToastRes(activity.context, R.string.network_connect_failure);
        }else if (error!=null && error.fileType==-10000) {
            activity.cancelLoading();
            ToastUtils.showToastRes(activity.context, R.string.login_config_server_timeout);
        } else {
            activity.cancelLoading();
            ToastUtils.showToastRes(activity.context, R.string.network_connect_failure);
        }
    }
}
