/*
 * Handles the reply to the permission submission made by submitPermList. A passing check code
 * continues the save with submitOwnerList, while each failure ends the loading dialog and reports
 * a message chosen by the error's fileType. Some messages are filled in from the activity's
 * templateInfo, which TemplateInfoCallback has just refreshed.
 */
package com.lanmeto.anyshare.zfive.inner.ui;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.inner.bean.Five_OwnerAndPermInfo;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.client.DocApiClient;

class PermCheckCallback implements DocApiClient.SetPermConfigCallback {
    final Five_InnerLinkActivity activity;

    PermCheckCallback(Five_InnerLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCode(int checkCode) {
        // Only codes 0 and 1 continue to the owner submission, and the code is kept on the
        // activity. Any other code ends loading, shows a timeout message and stops there.
        if ((checkCode == 0)
                || (checkCode == 1)) {
            this.activity.checkResult = checkCode;
            this.activity.submitOwnerList();
        } else {
            this.activity.cancelLoading();
            ToastUtils.showToastRes(this.activity.context, R.string.login_config_server_timeout);
        }
    }

    @Override
    public void onError(FileDetail files) {
        // Loading is ended first for every error; a null FileDetail then shows nothing at all.
        this.activity.cancelLoading();
        // Each recognised fileType maps to a fixed message resource; the two dialog cases open the
        // confirm prompt with finishOnConfirm false, so the screen stays open for changes.
        if (files != null)
            if (files.fileType == 404006) {
                ToastUtils.showToastRes(this.activity.context, R.string.share_file_or_folder_not_exists);
            } else if (files.fileType == 403156) {
                ToastUtils.showToastRes(this.activity.context, R.string.inner_no_user_doc_set_permission);
            } else if (files.fileType == 403157) {
                ToastUtils.showToastRes(this.activity.context, R.string.inner_no_group_doc_set_permission);
            } else if (files.fileType == 403003) {
                // Same file-or-folder split as initViews: a size above -1 picks the file message.
                if (this.activity.shareItem.size > -1L)
                    ToastUtils.showToastRes(this.activity.context, R.string.inner_no_file_owner_permission);
                else {
                    ToastUtils.showToastRes(this.activity.context, R.string.inner_no_folder_owner_permission);
                }
            } else if (files.fileType == 403094) {
                String message = this.activity.context.getResources().getString(R.string.share_no_checker_please_contact_admin);
                this.activity.showConfirmDialog(message, false);
            } else if (files.fileType == 403107) {
                String message = this.activity.context.getResources().getString(R.string.share_checker_no_secrets_please_contact_admin);
                this.activity.showConfirmDialog(message, false);
            } else if (files.fileType == 403146) {
                // Fills the format with the allowed permissions as text, adding the owner label
                // after a '/' when the template allows owners.
                String format = ResourceUtil.getString(R.string.share_admin_limit_can_access_permission, this.activity.context);
                String allowPermStr = Five_OwnerAndPermInfo.getAllowPermStr(this.activity.templateInfo.getAllowperm(), this.activity.context);
                String permText = this.activity.templateInfo.isAllowowner() ? allowPermStr + "/" + ResourceUtil.getString(R.string.inner_owner, this.activity.context) : allowPermStr;
                String message = String.format(format, new Object[]{permText});
                ToastUtils.showToastText(this.activity.context, message);
            } else if (files.fileType == 403147) {
                String format = this.activity.context.getResources().getString(R.string.inner_admin_limit_date_not_over_some_day);
                // The template's allowed day count is turned into text for the format, e.g. 30
                // gives "30".
                String days = "" + this.activity.templateInfo.getAllowexpiredays();
                String message = String.format(format, new Object[]{days});
                ToastUtils.showToastText(this.activity.context, message);
            } else if (files.fileType == 403171) {
                // Both frozen messages join the shared no-operation text directly to the specific
                // reason, with no separator.
                String message = ResourceUtil.getString(R.string.no_inner_operation, this.activity.context) + ResourceUtil.getString(R.string.the_user_has_been_frozen, this.activity.context);
                ToastUtils.showToastText(this.activity.context, message);
            } else if (files.fileType == 403172) {
                String message = ResourceUtil.getString(R.string.no_inner_operation, this.activity.context) + ResourceUtil.getString(R.string.the_folder_create_has_been_frozen, this.activity.context);
                ToastUtils.showToastText(this.activity.context, message);
            } else if (files.fileType == 403179) {
                String message = ResourceUtil.getString(R.string.asc_user_not_auth_link, this.activity.context);
                ToastUtils.showToastText(this.activity.context, message);
            } else if (NetworkCheckUtils.checkConnection(this.activity.context)) {
                ToastUtils.showToastText(this.activity.context, files.fileName);
            }
    }
}
