/*
 * Handles the result of submitting permissions for InnerLinkActivity. Status 0 or 1 is saved in
 * checkResult and the flow moves on to submitOwners; any other status, and every failure, ends the
 * loading state. Each failure code is mapped to a localized toast, or to a result dialog for two
 * codes. The admin-limit messages are built from the activity's templateInfo.
 */
package com.lanmeto.anyshare.inner.ui;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.inner.bean.OwnerAndPermInfo;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.PermissionClient;

class PermSetCallback implements PermissionClient.PermSetListener {
    final InnerLinkActivity activity;

    PermSetCallback(InnerLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int status) {
        if (status == 0 || status == 1) {
            // OwnerSetCallback.onSuccess(int) reads checkResult to choose between closing
            // and showing the dialog.
            activity.checkResult = status;
            activity.submitOwners();
        } else {
            // Any other status is reported as a server timeout.
            activity.cancelLoading();
            ToastHelper.showToast(activity.context, R.string.login_config_server_timeout);
        }
    }

    @Override
    public void onFailure(TimedInfo info) {
        // Loading ends before any message is shown, and a null info shows nothing.
        activity.cancelLoading();
        if (info != null) {
            if (info.count == 404006) {
                ToastHelper.showToast(activity.context, R.string.share_file_or_folder_not_exists);
            } else if (info.count == 403156) {
                ToastHelper.showToast(activity.context, R.string.inner_no_user_doc_set_permission);
            } else if (info.count == 403157) {
                ToastHelper.showToast(activity.context, R.string.inner_no_group_doc_set_permission);
            } else if (info.count == 403003) {
                // A size above -1 is treated as a file and -1 or below as a folder, which selects
                // the owner message.
                if (activity.sharedItem.size > -1) {
                    ToastHelper.showToast(activity.context, R.string.inner_no_file_owner_permission);
                } else {
                    ToastHelper.showToast(activity.context, R.string.inner_no_folder_owner_permission);
                }
            } else if (info.count == 403094) {
                String message = activity.context.getResources().getString(R.string.share_no_checker_please_contact_admin);
                // These two codes go to showResultDialog with false instead of to a toast.
                activity.showResultDialog(message, false);
            } else if (info.count == 403107) {
                String message = activity.context.getResources().getString(R.string.share_checker_no_secrets_please_contact_admin);
                activity.showResultDialog(message, false);
            } else if (info.count == 403146) {
                String message = ResourceUtils.getString(R.string.share_admin_limit_can_access_permission, activity.context);
                // This lists what the template allows. If the owner role is also allowed, its
                // label is added after a slash, so allowed text P becomes "P/" plus that label,
                // and the result fills the message's format slot.
                String limitPermString = OwnerAndPermInfo.getAllowPermStr(activity.templateInfo.getAllowperm(), activity.context);
                if (activity.templateInfo.isAllowowner()) {
                    String ownerLimitStr = ResourceUtils.getString(R.string.inner_owner, activity.context);
                    limitPermString = limitPermString + "/" + ownerLimitStr;
                }
                message = String.format(message, limitPermString);
                ToastHelper.showToastText(activity.context, message);
            } else if (info.count == 403147) {
                // allowexpiredays is made into a string for the format, so 30 fills the slot as
                // "30".
                String message = String.format(activity.context.getResources().getString(R.string.inner_admin_limit_date_not_over_some_day), "" + activity.templateInfo.getAllowexpiredays());
                ToastHelper.showToastText(activity.context, message);
            } else if (info.count == 403171) {
                // The frozen-user and frozen-folder codes each join a shared prefix to their own
                // reason in one toast.
                String res = ResourceUtils.getString(R.string.no_inner_operation, activity.context) + ResourceUtils.getString(R.string.the_user_has_been_frozen, activity.context);
                ToastHelper.showToastText(activity.context, res);
            } else if (info.count == 403172) {
                String res = ResourceUtils.getString(R.string.no_inner_operation, activity.context) + ResourceUtils.getString(R.string.the_folder_create_has_been_frozen, activity.context);
                ToastHelper.showToastText(activity.context, res);
            } else if (info.count == 403179) {
                String res = ResourceUtils.getString(R.string.asc_user_not_auth_link, activity.context);
                ToastHelper.showToastText(activity.context, res);
            } else {
                // Codes not listed above show the server's text only when checkNetworkAndService
                // returns true.
                if (NetworkCheckUtils.checkNetworkAndService(activity.context)) {
                    ToastHelper.showToastText(activity.context, info.name);
                }
            }
        }
    }
}
