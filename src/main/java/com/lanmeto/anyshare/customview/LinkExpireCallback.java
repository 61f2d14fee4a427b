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
    final DialogInterface val$dialog;
    final LinkExpireConfirmListener this$1;

    LinkExpireCallback(LinkExpireConfirmListener this$1, DialogInterface dialog) {
        this.this$1 = this$1;
        this.val$dialog = dialog;
    }

    @Override
    public void getLinkSuccess(LinkInfo info) {
        this.this$1.val$shareActivity.cancelLoading();
        this.this$1.val$mlinkInfo.setIsOpen(info.getIsOpen());
        this.this$1.val$mlinkInfo.setLink(info.getLink());
        this.this$1.val$mlinkInfo.setPerm(info.getPerm());
        this.this$1.val$mlinkInfo.setEndtime(info.getEndtime());
        this.this$1.val$mShareInfo.setShareUrl(this.this$1.val$mlinkInfo.getLink());
        this.this$1.val$mShareInfo.setEndtime(this.this$1.val$mlinkInfo.getEndtime());
        // The end time is held in microseconds.
        this.this$1.val$tv_time.setText(DateUtils.formatDate(new Date(info.getEndtime() / 1000)));
        this.val$dialog.dismiss();
    }

    @Override
    public void getLinkFilure(TimedInfo error) {
        this.this$1.val$shareActivity.cancelLoading();
        if (error != null && error.count == 404008) {
            ToastHelper.showToast(this.this$1.this$0.mContext, R.string.share_closed);
        } else if (error != null && error.count == 404006) {
            ToastHelper.showToast(this.this$1.this$0.mContext, R.string.share_file_or_folder_not_exists);
        } else if (NetworkCheckUtils.checkNetworkAndService(this.this$1.this$0.mContext)) {
            ToastHelper.showToast(this.this$1.this$0.mContext, R.string.login_config_server_timeout);
        }
        this.val$dialog.dismiss();
    }
}
