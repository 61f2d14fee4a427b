/*
 * Handles the reply to a link-closing request on the settings screen. Each branch first ends
 * loading. Success and three error codes then replace the activity's link info and leave through
 * onBackPressed, but only if the activity already held link info. For those error codes a fresh
 * Five_LinkInfo with isOpen set to false is stored, so the stored state reads as closed.
 */
package com.lanmeto.anyshare.zfive.share.ui;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.bean.share.Five_LinkInfo;
import com.example.asacpubliclibrary.zfive.client.FileShareClient;

class ShareSetCancelCallback implements FileShareClient.CloseCallback {
    final Five_ShareSetActivity activity;

    ShareSetCancelCallback(final Five_ShareSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final Five_LinkInfo linkInfo) {
        activity.cancelLoading();
        // With no earlier link info, the reply is dropped and the screen stays open.
        if (this.activity.linkInfo != null) {
            this.activity.linkInfo = linkInfo;
            this.activity.onBackPressed();
        }
    }

    @Override
    public void onError(final FileDetail error) {
        activity.cancelLoading();
        // 404008 is treated like a successful close, with no toast.
        if (error != null && error.fileType == 404008) {
            if (this.activity.linkInfo != null) {
                final Five_LinkInfo linkInfo = new Five_LinkInfo();
                linkInfo.setIsOpen(false);
                this.activity.linkInfo = linkInfo;
                this.activity.onBackPressed();
            }
        } else if (error != null && error.fileType == 404006) {
            ToastUtils.showToastRes(this.activity.context, R.string.share_file_or_folder_not_exists);
        } else if (error != null && error.fileType == 403171) {
            ToastUtils.showToastRes(this.activity.context, R.string.the_user_has_been_frozen);
            if (this.activity.linkInfo != null) {
                final Five_LinkInfo linkInfo = new Five_LinkInfo();
                linkInfo.setIsOpen(false);
                this.activity.linkInfo = linkInfo;
                this.activity.onBackPressed();
            }
        } else if (error != null && error.fileType == 403172) {
            ToastUtils.showToastRes(this.activity.context, R.string.the_folder_create_has_been_frozen);
            if (this.activity.linkInfo != null) {
                final Five_LinkInfo linkInfo = new Five_LinkInfo();
                linkInfo.setIsOpen(false);
                this.activity.linkInfo = linkInfo;
                this.activity.onBackPressed();
            }
        } else if (error != null && NetworkCheckUtils.checkConnection(this.activity.context)) {
            ToastUtils.showToastText(activity.context, error.fileName);
        }
    }
}
