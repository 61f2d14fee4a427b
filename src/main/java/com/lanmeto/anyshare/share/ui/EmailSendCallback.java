/*
 * Handles the outcome of sending a share mail for the email share activity. In both outcomes the
 * loading dialog is dismissed first. On success a success toast is shown and the activity is
 * closed through its static goBack. On failure, the code in the TimedInfo's count field picks
 * which error toast appears.
 */
package com.lanmeto.anyshare.share.ui;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.ToastHelper;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.FileShareClient;

class EmailSendCallback implements FileShareClient.SendMailCallback {

    final EmailShareActivity activity;

    EmailSendCallback(EmailShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSent() {
        // Dismissed first in both callbacks, so the spinner never stays on screen once the request
        // has ended.
        activity.loadingDialog.dismiss();
        ToastHelper.showToast(activity.context, R.string.share_mail_send_success);
        EmailShareActivity.goBack(activity);
    }

    @Override
    public void onSendError(TimedInfo info) {
        activity.loadingDialog.dismiss();
        // A null info, or a code not listed below, only closes the dialog: no toast is shown and
        // the user stays on the mail page.
        if (null != info) {
            switch (info.count) {
                case 404020: {
                    // 收件人邮箱地址非法
                    ToastHelper.showToast(activity.context, R.string.share_mail_send_fail_illegal_address);// 发送失败：收件人邮箱地址非法
                    break;
                }
                case 404021: {
                    // SMPT没有设置
                    ToastHelper.showToast(activity.context, R.string.share_mail_send_fail_smtp_not_set);// 发送失败：SMTP未设置
                    break;
                }
                case 404022: {
                    // SMTP未知错误
                    ToastHelper.showToast(activity.context, R.string.share_mail_send_fail_smtp_unknown_error);// 发送失败：SMTP未知错误
                    break;
                }
                case 404023: {
                    // SMTP不可用
                    ToastHelper.showToast(activity.context, R.string.share_mail_send_fail_smtp_unavailable);// 发送失败：SMTP不可用
                    break;
                }
                case 500001: {
                    // 内部错误
                    ToastHelper.showToast(activity.context, R.string.share_mail_send_fail_smtp_inside_error);// 发送失败：系统内部错误
                    break;
                }
                default:
                    break;
            }
        }
    }
}
