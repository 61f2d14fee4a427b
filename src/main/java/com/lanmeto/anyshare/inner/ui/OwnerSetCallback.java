/*
 * Handles the server's reply to setting owners on the inner-link screen, the step that
 * PermSetCallback starts through submitOwners. On success, the returned status is combined with
 * activity.checkResult to choose one of three outcomes: close the screen, show a result dialog, or
 * show a timeout toast. On failure, the numeric code in info.count is mapped to a fixed toast or
 * dialog text. Codes that are not listed echo the server's own message.
 */
package com.lanmeto.anyshare.inner.ui;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.inner.bean.OwnerAndPermInfo;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.PermissionClient;

/**
 * checkResult is set by PermSetCallback. Loading is cancelled before any outcome.
 */
class OwnerSetCallback implements PermissionClient.OwnerSetListener {
    /**
     * This is the screen whose checkResult, sharedItem and templateInfo are read, and whose
     * loading, dialogs and back navigation this callback drives.
     */
    final InnerLinkActivity activity;

    OwnerSetCallback(InnerLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int status) {
        activity.cancelLoading();
        // Only status 0 together with checkResult 0 closes the screen.
        if (status == 0 && activity.checkResult == 0) {
            activity.onBackPressed();
        } else if (status == 1 || activity.checkResult == 1) {
            // This branch runs when either value is 1. For example, status 0 with checkResult 1
            // from PermSetCallback lands here. The dialog is passed true, while every error dialog
            // below is passed false.
            String message = activity.context.getResources().getString(R.string.share_checking_please_login_web_look);
            activity.showResultDialog(message, true);
        } else {
            // Any other pair lands here, such as status 2 with checkResult 0.
            ToastHelper.showToast(activity.context, R.string.login_config_server_timeout);
        }
    }

    @Override
    public void onFailure(TimedInfo info) {
        activity.cancelLoading();
        if (info != null) {
            // The error code arrives in info.count. Only the first matching branch runs, so each
            // failure shows exactly one message.
            if (info.count == 404006) {
                ToastHelper.showToast(activity.context, R.string.share_file_or_folder_not_exists);
            } else if (info.count == 403156) {
                ToastHelper.showToast(activity.context, R.string.inner_no_user_doc_set_permission);
            } else if (info.count == 403157) {
                ToastHelper.showToast(activity.context, R.string.inner_no_group_doc_set_permission);
            } else if (info.count == 403003) {
                // A size of -1 or below picks the folder text. A size of 0 or more picks the file
                // text.
                if (activity.sharedItem.size > -1) {
                    ToastHelper.showToast(activity.context, R.string.inner_no_file_owner_permission);
                } else {
                    ToastHelper.showToast(activity.context, R.string.inner_no_folder_owner_permission);
                }
            } else if (info.count == 403094) {
                String message = activity.context.getResources().getString(R.string.share_no_checker_please_contact_admin);
                // Passing false keeps the screen open after the dialog.
                activity.showResultDialog(message, false);
            } else if (info.count == 403107) {
                String message = activity.context.getResources().getString(R.string.share_checker_no_secrets_please_contact_admin);
                activity.showResultDialog(message, false);
            } else if (info.count == 403173) {
                // Unlike 403146 in PermSetCallback, no owner suffix is added to the allowed
                // permissions.
                String message = String.format(ResourceUtils.getString(R.string.share_admin_limit_can_access_permission, activity.context), OwnerAndPermInfo.getAllowPermStr(activity.templateInfo.getAllowperm(), activity.context));
                // This branch reads activity.templateInfo, so it must be loaded before a 403173
                // reply can arrive.
                ToastHelper.showToastText(activity.context, message);
            } else if (info.count == 403171) {
                // The two strings are joined with no separator, so the frozen reason follows the
                // generic refusal text directly.
                String res = ResourceUtils.getString(R.string.no_inner_operation, activity.context) + ResourceUtils.getString(R.string.the_user_has_been_frozen, activity.context);
                ToastHelper.showToastText(activity.context, res);
            } else if (info.count == 403172) {
                String res = ResourceUtils.getString(R.string.no_inner_operation, activity.context) + ResourceUtils.getString(R.string.the_folder_create_has_been_frozen, activity.context);
                ToastHelper.showToastText(activity.context, res);
            } else if (info.count == 403179) {
                String res = ResourceUtils.getString(R.string.asc_user_not_auth_link, activity.context);
                ToastHelper.showToastText(activity.context, res);
            } else {
                // Unlisted codes show the server text only when the network check passes. A null
                // info shows nothing.
                if (NetworkCheckUtils.checkNetworkAndService(activity.context)) {
                    // info.name carries the server's own message text, which is shown as is.
                    ToastHelper.showToastText(activity.context, info.name);
                }
            }
        }
    }
}
