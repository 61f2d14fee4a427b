/*
 * Handles the reply to closeLink on the settings screen. On success, or on error codes 404008,
 * 403171 or 403172, the activity's link is replaced and onBackPressed leaves the screen. The
 * replacement is the closed link on success and a new LinkInfo with isOpen false on error, and in
 * both cases it happens only when a link was loaded before. Other codes only toast. Loading is
 * cancelled first on every path.
 */
package com.lanmeto.anyshare.share.ui;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.ToastHelper;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.bean.share.LinkInfo;
import com.example.asacpubliclibrary.client.FileShareClient;

//关闭链接回调
class ShareSetLinkCallback implements FileShareClient.LinkCallback {

    final ShareSetActivity activity;

    ShareSetLinkCallback(ShareSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(TimedInfo timedInfo) {
        activity.cancelLoading();
        if (timedInfo != null && timedInfo.count == 404008) {
            if (activity.linkInfo != null) {
                // The new LinkInfo carries only isOpen false, so the other fields of the old link
                // are dropped before returning.
                LinkInfo linkInfo = new LinkInfo();
                linkInfo.setIsOpen(false);
                activity.linkInfo = linkInfo;
                activity.onBackPressed();
            }
        } else if (timedInfo != null && timedInfo.count == 404006) {
            ToastHelper.showToast(activity.context, R.string.share_file_or_folder_not_exists);
        } else if (timedInfo != null && timedInfo.count == 403171) {
            // The frozen toast shows even when no link was loaded; leaving the screen needs a
            // link.
            ToastHelper.showToast(activity.context, R.string.the_user_has_been_frozen);
            if (activity.linkInfo != null) {
                LinkInfo linkInfo = new LinkInfo();
                linkInfo.setIsOpen(false);
                activity.linkInfo = linkInfo;
                activity.onBackPressed();
            }
        } else if (timedInfo != null && timedInfo.count == 403172) {
            ToastHelper.showToast(activity.context, R.string.the_folder_create_has_been_frozen);
            if (activity.linkInfo != null) {
                LinkInfo linkInfo = new LinkInfo();
                linkInfo.setIsOpen(false);
                activity.linkInfo = linkInfo;
                activity.onBackPressed();
            }
        } else {
            // Shows the server's own name text rather than a fixed string; a null timedInfo, or a
            // failed network check, shows nothing.
            if (NetworkCheckUtils.checkNetworkAndService(activity.context) && timedInfo != null) {
                ToastHelper.showToastText(activity.context, timedInfo.name);
            }
        }
    }

    @Override
    public void onLinkClosed(LinkInfo closedLink) {
        activity.cancelLoading();
        // Without an earlier link the closed link is not stored and the screen stays open.
        if (activity.linkInfo != null) {
            activity.linkInfo = closedLink;
            activity.onBackPressed();
        }
    }
}
