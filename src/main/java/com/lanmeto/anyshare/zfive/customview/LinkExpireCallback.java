/*
 * Finishes a request to change a link's end time. Both paths first clear the loading state. On
 * error at most one toast is shown, picked by error code and then by network state.
 */
package com.lanmeto.anyshare.zfive.customview;

import android.content.DialogInterface;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.libcommon.util.DateUtils;
import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.bean.share.Five_LinkInfo;
import com.example.asacpubliclibrary.zfive.client.FileShareClient;

import java.util.Date;

/**
 * The server's answer to a new end time: the accepted values go into the shared linkInfo and
 * shareInfo and the end date (held in microseconds) is shown. The dialog closes either way.
 */
class LinkExpireCallback implements FileShareClient.LinkCallback {
    /**
     * Gives access to the activity, linkInfo, shareInfo, text view and manager of the confirm
     * listener that sent the request.
     */
    final LinkExpireConfirmListener parent;
    final DialogInterface dialog;

    LinkExpireCallback(LinkExpireConfirmListener parent, DialogInterface dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Five_LinkInfo info) {
        parent.shareActivity.cancelLoading();
        parent.linkInfo.setIsOpen(info.getIsOpen());
        parent.linkInfo.setLink(info.getLink());
        parent.linkInfo.setPerm(info.getPerm());
        parent.linkInfo.setEndtime(info.getEndtime());
        // Read back from linkInfo after it was updated, so shareInfo and linkInfo hold the same
        // address and end time.
        parent.shareInfo.setShareUrl(parent.linkInfo.getLink());
        parent.shareInfo.setEndtime(parent.linkInfo.getEndtime());
        // Dividing by 1000 turns microseconds into the milliseconds Date expects; an end time of
        // 1600000 becomes Date(1600).
        parent.textView.setText(DateUtils.formatDate(new Date(info.getEndtime() / 1000)));
        dialog.dismiss();
    }

    @Override
    public void onError(FileDetail error) {
        parent.shareActivity.cancelLoading();
        if (error != null && error.fileType == 404008) {
            ToastUtils.showToastRes(parent.manager.context, R.string.share_closed);
        } else if (error != null && error.fileType == 404006) {
            ToastUtils.showToastRes(parent.manager.context, R.string.share_file_or_folder_not_exists);
        } else if (NetworkCheckUtils.checkConnection(parent.manager.context)) {
            ToastUtils.showToastRes(parent.manager.context, R.string.login_config_server_timeout);
        }
        dialog.dismiss();
    }
}
