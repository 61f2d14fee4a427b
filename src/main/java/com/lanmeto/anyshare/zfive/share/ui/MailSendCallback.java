/*
 * Handles the send-mail result for the email share page. Either way the loading dialog is
 * dismissed first. A success then shows a toast and leaves through performBack, while an error
 * maps its code to a toast.
 */
package com.lanmeto.anyshare.zfive.share.ui;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.client.FileShareClient;

class MailSendCallback implements FileShareClient.SendMailCallback
{
    final Five_EmailShareActivity activity;

    MailSendCallback(Five_EmailShareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuccess()
    {
        activity.loadingDialog.dismiss();
        ToastUtils.showToastRes(activity.context, R.string.share_mail_send_success);
        Five_EmailShareActivity.performBack(activity);
    }

    @Override
    public void onError(FileDetail errorInfo)
    {
        activity.loadingDialog.dismiss();
        // Each known error code picks one message; a null error or any other code shows no toast,
        // and the page stays open.
        if (errorInfo != null)
        {
            switch (errorInfo.fileType)
            {
                case 404023:
                    ToastUtils.showToastRes(activity.context, R.string.share_mail_send_fail_smtp_unavailable);
                    break;
                case 404021:
                    ToastUtils.showToastRes(activity.context, R.string.share_mail_send_fail_smtp_not_set);
                    break;
                case 404020:
                    ToastUtils.showToastRes(activity.context, R.string.share_mail_send_fail_illegal_address);
                    break;
                case 500001:
                    ToastUtils.showToastRes(activity.context, R.string.share_mail_send_fail_smtp_inside_error);
                    break;
                case 404022:
                    ToastUtils.showToastRes(activity.context, R.string.share_mail_send_fail_smtp_unknown_error);
                    break;
            }
        }
    }
}
