/*
 * Handles the reply to a link-close request on the share screen. On success, the closed link
 * replaces the activity's link and the state is shown as closed. Errors cancel loading and then
 * mark the link closed, toast, or fall back to a timeout toast gated by a network check.
 */
package com.lanmeto.anyshare.share.ui;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.ToastHelper;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.bean.share.LinkInfo;
import com.example.asacpubliclibrary.client.FileShareClient;

class ShareLinkCallback implements FileShareClient.LinkCallback {

    final ShareActivity activity;

    ShareLinkCallback(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(TimedInfo timedInfo) {
        activity.cancelLoading();
        if (timedInfo != null && timedInfo.count == 404008) {
            // 404008 changes the state only if a link was loaded; otherwise it is silent.
            if (activity.linkInfo != null) {
                activity.updateOpenState(false);
            }
        } else if (timedInfo != null && timedInfo.count == 404006) {
            ToastHelper.showToast(activity.context, R.string.share_file_or_folder_not_exists);
        } else {
            // Null or other codes toast only when checkNetworkAndService returns true.
            if (NetworkCheckUtils.checkNetworkAndService(activity.context)) {
                ToastHelper.showToast(activity.context, R.string.login_config_server_timeout);
            }
        }
    }

    @Override
    public void onLinkClosed(LinkInfo closedLink) {
        activity.cancelLoading();
        // If no link was loaded, the closed link is not stored and the state is left as it is.
        if (activity.linkInfo != null) {
            activity.linkInfo = closedLink;
            activity.updateOpenState(false);
        }
    }
}
