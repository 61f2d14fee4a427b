/*
 * Handles the reply to a link-detail request on the settings screen; operation is compared only
 * with "open" and gates a default-settings toast. On success it may first toast a notice for older
 * servers. It then either shows a prompt dialog that leaves with result 1000 when the result flag
 * is 1, or stores the link and leaves the screen. On failure, 403013 calls createShareLink("set")
 * and keeps loading on. Every other code cancels loading and maps to a toast or dialog. Several of
 * these format limits read from the activity's externalLinkInfo, or depend on the limit-times
 * checkbox and the file item's size.
 */
package com.lanmeto.anyshare.share.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.customview.CustomDialog;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.bean.share.LinkInfo;
import com.example.asacpubliclibrary.client.FileShareClient;

// 设置链接：链接信息回调
class ShareSetLinkInfoCallback implements FileShareClient.LinkDetailCallback {

    final ShareSetActivity activity;
    /**
     * Compared with "open" to decide whether the default-settings toast is shown.
     */
    final String operation;

    ShareSetLinkInfoCallback(ShareSetActivity activity, String operation) {
        this.activity = activity;
        this.operation = operation;
    }

    @Override
    public void getLinkSuccess(LinkInfo data) {
        activity.cancelLoading();
        // Result 1 shows the dialog and does not update linkInfo, unlike the else branch.
        if (data != null && data.getResult() == 1) {
            //==1打开时 存在审核员 需要提示用户在web端设置
            if ((activity.serverVersion.length() == 0) || (activity.serverVersion.length() > 0 && (Long.parseLong(activity.serverVersion) <= 5013201705175871L && activity.majorVersion <= 5))) {
                // Shown only for the "open" operation while the access-permission layout is
                // visible.
                if ("open".equals(operation) && activity.accessPermissionLayout.getVisibility() == View.VISIBLE) {
                    ToastHelper.showToast(activity.context, R.string.share_is_checking_default_set);
                }
            }

            Resources r = activity.context.getResources();
            CustomDialog.Builder builder = new CustomDialog.Builder(activity.context, 0, null);
            builder.setTitle(r.getString(R.string.dialog_title_prompt))
                    .setMessage(r.getString(R.string.share_checking_please_login_web_look));
            builder.setPositiveButton(r.getString(R.string.dialog_button_sure),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The order is dismiss, showLoading, onBackPressed, then setResult
                            // with code 1000 and an empty Intent.
                            dialog.dismiss();
                            activity.showLoading();
                            activity.onBackPressed();// 返回页面
                            activity.setResult(1000, new Intent());
                        }
                    });
            builder.setCancelable(true);
            Dialog dialogObject = builder.create();
            dialogObject.show();
        } else {
            // Same version and visibility gate as the result-1 branch, but with the "open default
            // set" text.
            if ((activity.serverVersion.length() == 0) || (activity.serverVersion.length() > 0 && (Long.parseLong(activity.serverVersion) <= 5013201705175871L && activity.majorVersion <= 5))) {
                if ("open".equals(operation) && activity.accessPermissionLayout.getVisibility() == View.VISIBLE) {
                    ToastHelper.showToast(activity.context, R.string.share_is_open_default_set);
                }
            }

            // Only this branch stores the new link before leaving; the stored value is data
            // itself, which may be null.
            activity.linkInfo = data;
            activity.onBackPressed();
        }
    }

    @Override
    public void getLinkFilure(TimedInfo timedInfo) {
        // 403013 keeps loading on and asks the activity to create a link with "set"; every other
        // branch cancels loading first.
        if (timedInfo != null && timedInfo.count == 403013) {
            // 新建链接
            activity.createShareLink("set");
        } else {
            activity.cancelLoading();
            if (timedInfo != null && timedInfo.count == 404006) {
                ToastHelper.showToast(activity.context, R.string.share_file_or_folder_not_exists);
            } else if (timedInfo != null && timedInfo.count == 403063) {
                ToastHelper.showToast(activity.context, R.string.share_no_share_permission);
            } else if (timedInfo != null && timedInfo.count == 403162) {
                ToastHelper.showToast(activity.context, R.string.share_no_set_user_doc_permission);
            } else if (timedInfo != null && timedInfo.count == 403163) {
                ToastHelper.showToast(activity.context, R.string.share_no_set_group_doc_permission);
            } else if (timedInfo != null && timedInfo.count == 403171) {
                ToastHelper.showToast(activity.context, R.string.the_user_has_been_frozen);
            } else if (timedInfo != null && timedInfo.count == 403172) {
                ToastHelper.showToast(activity.context, R.string.the_folder_create_has_been_frozen);
            } else if (timedInfo != null && timedInfo.count == 403148) {
                // Picks the permission text from the template's allowed permission and from the
                // item's size, where -1 means folder. For example, 5 on a file gives the preview
                // text and 5 on a folder gives the preview-upload text. Any value not listed keeps
                // the default text, which String.format then puts into the admin-limit message.
                String permission = ResourceUtils.getString(R.string.share_access_permission_default, activity.context);
                switch (activity.externalLinkInfo.getAllowperm()) {
                    case 1:
                        permission = ResourceUtils.getString(R.string.share_access_permission_only_preview, activity.context);
                        break;
                    case 3:
                        permission = ResourceUtils.getString(R.string.share_access_permission_default, activity.context);
                        break;
                    case 4:
                        // Allowed permission 4 on a file shows a different toast and returns
                        // without the limit message.
                        if (activity.fileItem.size > -1) {
                            ToastHelper.showToast(activity.context, R.string.share_no_share_can_set_permission);
                            return;
                        }
                        permission = ResourceUtils.getString(R.string.share_access_permission_upload, activity.context);
                        break;
                    case 5:
                        if (activity.fileItem.size > -1) {
                            permission = ResourceUtils.getString(R.string.share_access_permission_preview, activity.context);
                        } else {
                            permission = ResourceUtils.getString(R.string.share_access_permission_preview_upload, activity.context);
                        }
                        break;
                    case 7:
                        if (activity.fileItem.size > -1) {
                            permission = ResourceUtils.getString(R.string.share_access_permission_default, activity.context);
                        } else {
                            permission = ResourceUtils.getString(R.string.share_access_permission_preview_download_upload, activity.context);
                        }
                        break;
                }
                String message = ResourceUtils.getString(R.string.share_admin_limit_can_access_permission, activity.context);
                message = String.format(message, permission);
                ToastHelper.showToastText(activity.context, message);
            } else if (timedInfo != null && timedInfo.count == 403149) {
                String message = ResourceUtils.getString(R.string.share_admin_limit_date_not_over_some_day, activity.context);
                // Fills the message with the allowed number of expiry days from the template.
                message = String.format(message, activity.externalLinkInfo.getAllowexpiredays());
                ToastHelper.showToastText(activity.context, message);
            } else if (timedInfo != null && timedInfo.count == 403150) {
                String message = ResourceUtils.getString(R.string.share_admin_limit_date_not_close, activity.context);
                // With the limit-times checkbox checked, the message switches to the one filled
                // with the allowed access count.
                if (activity.limitTimeCheckBox.isChecked()) {
                    message = ResourceUtils.getString(R.string.share_admin_limit_date_not_over_some_time, activity.context);
                    message = String.format(message, activity.externalLinkInfo.getAllowaccesstimes());
                }
                ToastHelper.showToastText(activity.context, message);
            } else if (timedInfo != null && timedInfo.count == 403151) {
                ToastHelper.showToast(activity.context, R.string.share_admin_limit_use_passward);
            } else if (timedInfo != null && (timedInfo.count == 403094 || timedInfo.count == 403107)) {

                // Starts as the 403094 text; for 403107 it is replaced by the checker-secrets
                // text.
                String message = activity.context.getResources().getString(R.string.share_no_checker_please_contact_admin);
                if (timedInfo.count == 403094) {
                    message = activity.context.getResources().getString(R.string.share_no_checker_please_contact_admin);
                }
                if (timedInfo.count == 403107) {
                    message = activity.context.getResources().getString(R.string.share_checker_no_secrets_please_contact_admin);
                }

                Resources r = activity.context.getResources();
                CustomDialog.Builder builder = new CustomDialog.Builder(activity.context, 0, null);
                builder.setTitle(r.getString(R.string.dialog_title_prompt))
                        .setMessage(message);
                builder.setPositiveButton(r.getString(R.string.dialog_button_sure),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Same exit sequence as the result-1 dialog: dismiss, showLoading,
                                // onBackPressed, then result 1000.
                                dialog.dismiss();
                                activity.showLoading();
                                activity.onBackPressed();// 返回页面
                                activity.setResult(1000, new Intent());
                            }
                        });
                builder.setCancelable(true);
                Dialog dialogObject = builder.create();
                dialogObject.show();
            } else if (timedInfo != null && timedInfo.count == 400002) {
                ToastHelper.showToast(activity.context, R.string.share_no_share_can_set_permission);
            } else if (timedInfo != null && timedInfo.count == 400011) {
                ToastHelper.showToast(activity.context, R.string.share_limit_time_pass_time);
            } else if (timedInfo != null && timedInfo.count == 400010) {
                ToastHelper.showToast(activity.context, R.string.share_limit_time_error_time);
            } else {
                // Other codes show the server's name text. A null timedInfo gets the timeout
                // toast, with no network check on this screen.
                if (timedInfo != null) {
                    ToastHelper.showToastText(activity.context, timedInfo.name);
                } else {
                    ToastHelper.showToast(activity.context, R.string.login_config_server_timeout);
                }
            }
        }
    }
}
