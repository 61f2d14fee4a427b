/*
 * Created on each OK press by LinkExpireConfirmListener, it reads that listener's fields through
 * parent, so the same LinkInfo, ShareInfo and time view the share screen holds are updated. Both
 * outcomes cancel the loading shown before the request and close the dialog.
 */
package com.lanmeto.anyshare.customview;

import android.content.DialogInterface;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.util.DateUtils;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.bean.share.LinkInfo;
import com.example.asacpubliclibrary.client.FileShareClient;

import java.util.Date;

/**
 * The server's answer to a new end time: the accepted values go into the shared linkInfo and
 * shareInfo and the end date is shown. The dialog closes either way.
 */
class LinkExpireCallback implements FileShareClient.LinkDetailCallback {
    final DialogInterface dialog;
    final LinkExpireConfirmListener parent;

    LinkExpireCallback(LinkExpireConfirmListener parent, DialogInterface dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void getLinkSuccess(LinkInfo info) {
        this.parent.shareActivity.cancelLoading();
        // Every field the server returned is copied, not just the end time, so the local link
        // state matches the server's.
        this.parent.linkInfo.setIsOpen(info.getIsOpen());
        this.parent.linkInfo.setLink(info.getLink());
        this.parent.linkInfo.setPerm(info.getPerm());
        this.parent.linkInfo.setEndtime(info.getEndtime());
        this.parent.shareInfo.setShareUrl(this.parent.linkInfo.getLink());
        this.parent.shareInfo.setEndtime(this.parent.linkInfo.getEndtime());
        // The end time is held in microseconds.
        this.parent.timeView.setText(DateUtils.formatDate(new Date(info.getEndtime() / 1000)));
        // The dialog stays open during loading and only closes here, once the answer has been
        // applied.
        this.dialog.dismiss();
    }

    @Override
    public void getLinkFilure(TimedInfo error) {
        this.parent.shareActivity.cancelLoading();
        // 404008 and 404006 get their own messages. Any other failure, including a null error,
        // shows the timeout text only while the network check passes; otherwise no toast is shown
        // here.
        if (error != null && error.count == 404008) {
            ToastHelper.showToast(this.parent.manager.mContext, R.string.share_closed);
        } else if (error != null && error.count == 404006) {
            ToastHelper.showToast(this.parent.manager.mContext, R.string.share_file_or_folder_not_exists);
        } else if (NetworkCheckUtils.checkNetworkAndService(this.parent.manager.mContext)) {
            ToastHelper.showToast(this.parent.manager.mContext, R.string.login_config_server_timeout);
        }
        // Closing on failure leaves the shown date unchanged, so the user must reopen the dialog
        // to try again.
        this.dialog.dismiss();
    }
}
