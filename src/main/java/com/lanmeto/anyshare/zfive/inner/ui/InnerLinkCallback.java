/*
 * Handles the result of a user-config request for a share link on behalf of
 * Five_InnerLinkActivity, reading that activity's fields and driving its dialogs. Both callbacks
 * first dismiss the loading indicator and then give one kind of feedback: leaving the screen, a
 * confirm dialog or a toast. onCode compares the returned code with the activity's checkResult.
 * onError maps the error's fileType code to a specific message and otherwise falls back to the
 * server's own text.
 */
package com.lanmeto.anyshare.zfive.inner.ui;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.inner.bean.Five_OwnerAndPermInfo;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.client.DocApiClient.SetUserConfigCallback;

class InnerLinkCallback implements SetUserConfigCallback {
    final Five_InnerLinkActivity activity;

    InnerLinkCallback(Five_InnerLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCode(int code) {
        // Dismissed before any branch so the loading state ends whatever the outcome.
        activity.cancelLoading();
        // The screen closes only when both the returned code and checkResult are 0. For example,
        // code 0 with checkResult 1 fails here, reaches the next branch and shows the dialog.
        if (code == 0 && code == activity.checkResult) {
            activity.onBackPressed();
        } else if (code == 1 || 1 == activity.checkResult) {
            String content = activity.context.getResources().getString(R.string.share_checking_please_login_web_look);
            activity.showConfirmDialog(content, true);
        } else {
            // Any other pairing, such as code 2 with checkResult 0, ends in the timeout toast.
            ToastUtils.showToastRes(activity.context, R.string.login_config_server_timeout);
        }
    }

    @Override
    public void onError(FileDetail error) {
        // The loading indicator is dismissed even when error is null, and in that case nothing
        // else is shown.
        activity.cancelLoading();
        if (error != null) {
            // The error code is carried in fileType and the message text in fileName.
            if (error.fileType == 404006) {
                ToastUtils.showToastRes(activity.context, R.string.share_file_or_folder_not_exists);
            } else if (error.fileType == 403156) {
                ToastUtils.showToastRes(activity.context, R.string.inner_no_user_doc_set_permission);
            } else if (error.fileType == 403157) {
                ToastUtils.showToastRes(activity.context, R.string.inner_no_group_doc_set_permission);
            } else if (error.fileType == 403003) {
                // A size of 0 or more selects the file message; a size of -1 or below selects the
                // folder message.
                if (activity.shareItem.size > -1) {
                    ToastUtils.showToastRes(activity.context, R.string.inner_no_file_owner_permission);
                } else {
                    ToastUtils.showToastRes(activity.context, R.string.inner_no_folder_owner_permission);
                }
            } else if (error.fileType == 403094) {
                String content = activity.context.getResources().getString(R.string.share_no_checker_please_contact_admin);
                activity.showConfirmDialog(content, false);
            } else if (error.fileType == 403107) {
                String content = activity.context.getResources().getString(R.string.share_checker_no_secrets_please_contact_admin);
                activity.showConfirmDialog(content, false);
            } else if (error.fileType == 403173) {
                String content = ResourceUtil.getString(R.string.share_admin_limit_can_access_permission, activity.context);
                // The resource string's placeholder is filled with the permissions allowed by the
                // activity's templateInfo, rendered as text.
                content = String.format(content, Five_OwnerAndPermInfo.getAllowPermStr(activity.templateInfo.getAllowperm(), activity.context));
                ToastUtils.showToastText(activity.context, content);
            } else if (error.fileType == 403171) {
                String content = ResourceUtil.getString(R.string.no_inner_operation, activity.context);
                content += ResourceUtil.getString(R.string.the_user_has_been_frozen, activity.context);
                ToastUtils.showToastText(activity.context, content);
            } else if (error.fileType == 403172) {
                String content = ResourceUtil.getString(R.string.no_inner_operation, activity.context);
                content += ResourceUtil.getString(R.string.the_folder_create_has_been_frozen, activity.context);
                ToastUtils.showToastText(activity.context, content);
            } else if (error.fileType == 403179) {
                String content = ResourceUtil.getString(R.string.asc_user_not_auth_link, activity.context);
                ToastUtils.showToastText(activity.context, content);
            } else {
                // Unrecognised codes show the server-supplied fileName, but only when a network
                // connection is found, so no toast appears offline.
                if (NetworkCheckUtils.checkConnection(activity.context)) {
                    ToastUtils.showToastText(activity.context, error.fileName);
                }
            }
        }
    }
}
