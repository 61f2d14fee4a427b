/*
 * Handles the external-link template request on the link settings screen, then picks the next step
 * from the open-link checkbox. When code 400003 arrives instead of a template, fixed default
 * values are written into the activity's existing template object and the same checkbox choice is
 * made. Any other error stops loading and shows a toast. The template must be set before
 * createShareLink or closeLink runs, so every success and 400003 path updates it first.
 */
package com.lanmeto.anyshare.share.ui;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.ToastHelper;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.bean.share.ExternalLinkInfo;
import com.example.asacpubliclibrary.client.FileShareClient;

// 修改链接设置：外链信息请求回调
class ShareSetExternalLinkCallback implements FileShareClient.ExternalLinkCallback {
    final ShareSetActivity activity;

    ShareSetExternalLinkCallback(ShareSetActivity activity) {
        this.activity = activity;
    }

    /**
     * The checkbox decides the next step: checked creates a link with "open", unchecked closes
     * the link.
     */
    @Override
    public void onTemplateLoaded(ExternalLinkInfo externalLinkInfo) {
        // Stored before branching so createShareLink and closeLink see the new template.
        activity.externalLinkInfo = externalLinkInfo;
        if (activity.openLinkCheckBox.isChecked()) {
            //创建链接
            activity.createShareLink("open");
        } else {
            activity.closeLink();
        }
    }

    @Override
    public void onError(TimedInfo timedInfo) {
        //没有设置(没有默认链接设置的回调)
        if (timedInfo != null && 400003 == timedInfo.count) {
            // Writes into the activity's current externalLinkInfo rather than a new object, so it
            // must already be non-null. Password, access-count and expiry limits are turned off,
            // with 10 access times, 30 days, allowed permission 7 and default permission 3.
            activity.externalLinkInfo.setAccesspassword(false);
            activity.externalLinkInfo.setLimitaccesstimes(false);
            activity.externalLinkInfo.setAllowaccesstimes(10);
            activity.externalLinkInfo.setLimitexpiredays(false);
            activity.externalLinkInfo.setAllowexpiredays(30);
            activity.externalLinkInfo.setAllowperm(7);
            activity.externalLinkInfo.setDefaultperm(3);

            // Same checkbox choice as onTemplateLoaded, now using the default values.
            if (activity.openLinkCheckBox.isChecked()) {
                //创建链接
                activity.createShareLink("open");
            } else {
                activity.closeLink();
            }
        } else if (timedInfo != null && timedInfo.count == -1001) {
            // These two codes show specific toasts; any other error shows a general one.
            activity.cancelLoading();
            ToastHelper.showToast(activity.context, R.string.network_connect_failure);
        } else if (timedInfo != null && timedInfo.count == -10000) {
            activity.cancelLoading();
            ToastHelper.showToast(activity.context, R.string.login_config_server_timeout);
        } else {
            activity.cancelLoading();
            ToastHelper.showToast(activity.context, R.string.network_connect_failure);
        }
    }
}
