/*
 * Handles the reply to a createLink request on the share settings screen, with mode recording
 * which request was made. A result of 1 shows a prompt dialog handled by
 * Five_ReviewNoticeLeaveListener; any other success stores the link info and leaves through
 * onBackPressed. Error 403013 reissues the request as createLink("set"). Every other error ends
 * loading and becomes a toast or dialog chosen by its code, with the admin-limit messages built
 * from the activity's externalLinkInfo and checkboxes.
 */
package com.lanmeto.anyshare.zfive.share.ui;

import android.view.View;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.libcommon.zfive.customview.Five_CustomDialog;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.bean.share.Five_LinkInfo;
import com.example.asacpubliclibrary.zfive.client.FileShareClient;

class ShareSetLinkCallback implements FileShareClient.LinkCallback {
    final Five_ShareSetActivity activity;
    /**
     * Compared with "open" to decide whether the default-settings toast may appear.
     */
    final String mode;

    ShareSetLinkCallback(final Five_ShareSetActivity activity, final String mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onSuccess(final Five_LinkInfo linkInfo) {
        activity.cancelLoading();
        if (linkInfo != null && linkInfo.getResult() == 1) {
            // True when serverVersion is empty or parses to at most the fixed threshold, the mode
            // is "open", and the access-permission layout is visible. For example, serverVersion
            // "" with mode "open" and a visible layout shows the extra toast before the dialog.
            if ((activity.serverVersion.length() == 0 || (activity.serverVersion.length() > 0 && Long.parseLong(activity.serverVersion) <= 5013201705175871L)) && "open".equals(mode)) {
                if (activity.accessPermissionLayout.getVisibility() == View.VISIBLE) {
                    ToastUtils.showToastRes(activity.context, R.string.share_is_checking_default_set);
                }
            }
            // The dialog is shown without storing linkInfo or leaving the screen; what happens
            // next depends on its listener.
            Five_CustomDialog.Builder builder = new Five_CustomDialog.Builder(activity.context, 0, null);
            builder.setTitle(activity.context.getResources().getString(R.string.dialog_title_prompt)).setMessage(activity.context.getResources().getString(R.string.share_checking_please_login_web_look));
            builder.setPositiveButton(activity.context.getResources().getString(R.string.dialog_button_sure), new Five_ReviewNoticeLeaveListener(this));
            builder.setCancelable(true);
            builder.create().show();
        } else {
            // Same version and mode test as above, but it shows the open-default toast.
            if ((activity.serverVersion.length() == 0 || (activity.serverVersion.length() > 0 && Long.parseLong(activity.serverVersion) <= 5013201705175871L)) && "open".equals(mode)) {
                if (activity.accessPermissionLayout.getVisibility() == View.VISIBLE) {
                    ToastUtils.showToastRes(activity.context, R.string.share_is_open_default_set);
                }
            }
            // Also reached when linkInfo is null, which is stored as is before leaving.
            activity.linkInfo = linkInfo;
            activity.onBackPressed();
        }
    }

    @Override
    public void onError(final FileDetail error) {
        if (error != null && error.fileType == 403013) {
            // Loading stays on, because cancelLoading is not called on this path.
            activity.createLink("set");
        } else {
            activity.cancelLoading();
            if (error != null && error.fileType == 404006) {
                ToastUtils.showToastRes(activity.context, R.string.share_file_or_folder_not_exists);
            } else if (error != null && error.fileType == 403063) {
                ToastUtils.showToastRes(activity.context, R.string.share_no_share_permission);
            } else if (error != null && error.fileType == 403162) {
                ToastUtils.showToastRes(activity.context, R.string.share_no_set_user_doc_permission);
            } else if (error != null && error.fileType == 403163) {
                ToastUtils.showToastRes(activity.context, R.string.share_no_set_group_doc_permission);
            } else if (error != null && error.fileType == 403171) {
                ToastUtils.showToastRes(activity.context, R.string.the_user_has_been_frozen);
            } else if (error != null && error.fileType == 403172) {
                ToastUtils.showToastRes(activity.context, R.string.the_folder_create_has_been_frozen);
            } else if (error != null && error.fileType == 403148) {
                // The message starts as the default wording; allowed permissions other than 1, 3,
                // 4, 5 and 7 keep it.
                String message = ResourceUtil.getString(R.string.share_access_permission_default, activity.context);
                switch (activity.externalLinkInfo.getAllowperm()) {
                    case 1:
                        message = ResourceUtil.getString(R.string.share_access_permission_only_preview, activity.context);
                        break;
                    case 3:
                        message = ResourceUtil.getString(R.string.share_access_permission_default, activity.context);
                        break;
                    case 4:
                        // Permission 4 on an item with size above -1 shows a different toast and
                        // returns before the admin-limit message is built.
                        if (activity.objectItem.size > -1) {
                            ToastUtils.showToastRes(activity.context, R.string.share_no_share_can_set_permission);
                            return;
                        }
                        message = ResourceUtil.getString(R.string.share_access_permission_upload, activity.context);
                        break;
                    case 5:
                        // For 5 and 7, size -1 picks the wording that includes upload. For
                        // example, allowperm 5 on size -1 gives the preview-upload string, which
                        // is then put into the admin-limit template.
                        if (activity.objectItem.size > -1) {
                            message = ResourceUtil.getString(R.string.share_access_permission_preview, activity.context);
                        } else {
                            message = ResourceUtil.getString(R.string.share_access_permission_preview_upload, activity.context);
                        }
                        break;
                    case 7:
                        if (activity.objectItem.size > -1) {
                            message = ResourceUtil.getString(R.string.share_access_permission_default, activity.context);
                        } else {
                            message = ResourceUtil.getString(R.string.share_access_permission_preview_download_upload, activity.context);
                        }
                        break;
                }
                // Inserts the permission wording into the admin-limit template through
                // String.format.
                message = String.format(ResourceUtil.getString(R.string.share_admin_limit_can_access_permission, activity.context), message);
                ToastUtils.showToastText(activity.context, message);
            } else if (error != null && error.fileType == 403149) {
                // Fills the template with the allowed expiry days from the current settings.
                String message = String.format(ResourceUtil.getString(R.string.share_admin_limit_date_not_over_some_day, activity.context), activity.externalLinkInfo.getAllowexpiredays());
                ToastUtils.showToastText(activity.context, message);
            } else if (error != null && error.fileType == 403150) {
                String message;
                // The message depends on the access-count checkbox: when checked it fills in the
                // allowed count, and when unchecked it uses a fixed message.
                if (activity.limitTimeCheck.isChecked()) {
                    message = String.format(ResourceUtil.getString(R.string.share_admin_limit_date_not_over_some_time, activity.context), activity.externalLinkInfo.getAllowaccesstimes());
                } else {
                    message = ResourceUtil.getString(R.string.share_admin_limit_date_not_close, activity.context);
                }
                ToastUtils.showToastText(activity.context, message);
            } else if (error != null && error.fileType == 403151) {
                ToastUtils.showToastRes(activity.context, R.string.share_admin_limit_use_passward);
            } else if (error != null && (error.fileType == 403094 || error.fileType == 403107)) {
                // Same dialog as on the share screen, but the button is handled by
                // Five_NoCheckerNoticeDismissListener.
                String message = activity.context.getResources().getString(R.string.share_no_checker_please_contact_admin);
                if (error.fileType == 403094) {
                    message = activity.context.getResources().getString(R.string.share_no_checker_please_contact_admin);
                }
                if (error.fileType == 403107) {
                    message = activity.context.getResources().getString(R.string.share_checker_no_secrets_please_contact_admin);
                }
                Five_CustomDialog.Builder builder = new Five_CustomDialog.Builder(activity.context, 0, null);
                builder.setTitle(activity.context.getResources().getString(R.string.dialog_title_prompt)).setMessage(message);
                builder.setPositiveButton(activity.context.getResources().getString(R.string.dialog_button_sure), new Five_NoCheckerNoticeDismissListener(this));
                builder.setCancelable(true);
                builder.create().show();
            } else if (error != null && error.fileType == 400002) {
                ToastUtils.showToastRes(activity.context, R.string.share_no_share_can_set_permission);
            } else if (error != null && error.fileType == 400011) {
                ToastUtils.showToastRes(activity.context, R.string.share_limit_time_pass_time);
            } else if (error != null && error.fileType == 400010) {
                ToastUtils.showToastRes(activity.context, R.string.share_limit_time_error_time);
            } else if (error != null) {
                ToastUtils.showToastText(activity.context, error.fileName);
            } else {
                ToastUtils.showToastRes(activity.context, R.string.login_config_server_timeout);
            }
        }
    }
}
