/*
 * Handles the reply to the request that opens a share link for the activity's file. On success it
 * stores the link on the activity, fills the activity's share info from it and sets the open state
 * from the link's own flag. When the result flag is 1 it also shows a prompt dialog first. On
 * failure it maps error codes to a dialog, a toast, or a second link-detail request whose reply
 * goes to an OwnerPermissionCallback built around this instance, so both callbacks reach the same
 * activity through their parent fields. Loading is cancelled at the start of both paths.
 */
package com.lanmeto.anyshare.share.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.util.Log;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.customview.CustomDialog;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.bean.share.LinkInfo;
import com.example.asacpubliclibrary.client.FileShareClient;
import com.example.asacpubliclibrary.utils.AppPreferences;

/**
 * 创建链接：链接信息回调
 */
class LinkInfoCallback implements FileShareClient.LinkDetailCallback {
    /**
     * External-link callback that created this one; all activity state is reached through its
     * activity field.
     */
    final ShareExternalLinkCallback parent;

    LinkInfoCallback(ShareExternalLinkCallback parent) {
        this.parent = parent;
    }

    @Override
    public void getLinkSuccess(LinkInfo data) {
        // Cancelled before any check, so the spinner closes even when data is null.
        parent.activity.cancelLoading();
        // A result of 1 only adds the dialog; the link is still stored and applied below.
        if (data != null && data.getResult() == 1) {
            //==1打开时 存在审核员 需要提示用户在web端设置
            Resources r = parent.activity.context.getResources();
            CustomDialog.Builder builder = new CustomDialog.Builder(parent.activity.context, 0, null);
            builder.setTitle(r.getString(R.string.dialog_title_prompt))
                    .setMessage(r.getString(R.string.share_checking_please_login_web_look));
            builder.setPositiveButton(r.getString(R.string.dialog_button_sure),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.setCancelable(true);
            Dialog dialog = builder.create();
            dialog.show();
        }
        // Stored even when null, so a null reply clears any earlier link before the early return.
        parent.activity.linkInfo = data;
        if (data == null) {
            return;
        }
        // The image URL is always reset to empty and the title is the app name; URL, end time and
        // password come from the link just stored.
        parent.activity.shareInfo.setImageUrl("");
        parent.activity.shareInfo.setShareUrl(parent.activity.linkInfo.getLink());
        parent.activity.shareInfo.setShareTitle(ResourceUtils.getString(R.string.app_name, parent.activity.context));
        parent.activity.shareInfo.setShareName(parent.activity.fileItem.docname);
        parent.activity.shareInfo.setEndtime(parent.activity.linkInfo.getEndtime());
        parent.activity.shareInfo.setPassword(parent.activity.linkInfo.getPassword());

        if (parent.activity.linkInfo != null) {
            // The open state follows the server's isOpen flag, whereas the owner-permission path
            // always sets it to true.
            parent.activity.updateOpenState(parent.activity.linkInfo.getIsOpen());
        }
    }

    @Override
    public void getLinkFilure(TimedInfo timedInfo) {
        // Cancelled for every failure, including the 403013 branch that starts another request.
        parent.activity.cancelLoading();
        if (timedInfo != null) {
            Log.i("ShareActivity", "getLinkFilure: " + timedInfo.name + "  " + timedInfo.count);
        }
        if (timedInfo != null && timedInfo.count == 403013) {
            // 403013 queries the same docid again with the stored HTTPS preference;
            // OwnerPermissionCallback then handles success or a narrower set of errors.
            parent.activity.shareClient.fetchLinkDetail(parent.activity.fileItem.docid, AppPreferences.getHttps(parent.activity.context),
                    new OwnerPermissionCallback(this));

        } else if (timedInfo != null && (timedInfo.count == 403094 || timedInfo.count == 403107)) {

            // Starts as the 403094 text; for 403107 it is replaced by the checker-secrets text.
            String message = parent.activity.context.getResources().getString(R.string.share_no_checker_please_contact_admin);
            if (timedInfo.count == 403094) {
                message = parent.activity.context.getResources().getString(R.string.share_no_checker_please_contact_admin);
            }
            if (timedInfo.count == 403107) {
                message = parent.activity.context.getResources().getString(R.string.share_checker_no_secrets_please_contact_admin);
            }
            Resources r = parent.activity.context.getResources();
            CustomDialog.Builder builder = new CustomDialog.Builder(parent.activity.context, 0, null);
            builder.setTitle(r.getString(R.string.dialog_title_prompt))
                    .setMessage(message);
            builder.setPositiveButton(r.getString(R.string.dialog_button_sure),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.setCancelable(true);
            Dialog dialog = builder.create();
            dialog.show();
        } else if (timedInfo != null && timedInfo.count == 400002) {
            // For 400002, 404006 and 403063 the link is shown as closed and a code-specific toast
            // follows.
            parent.activity.updateOpenState(false);
            ToastHelper.showToast(parent.activity.context, R.string.share_no_share_can_set_permission);
        } else if (timedInfo != null && timedInfo.count == 404006) {
            parent.activity.updateOpenState(false);
            ToastHelper.showToast(parent.activity.context, R.string.share_file_or_folder_not_exists);
        } else if (timedInfo != null && timedInfo.count == 403063) {
            parent.activity.updateOpenState(false);
            ToastHelper.showToast(parent.activity.context, R.string.share_no_share_permission);
        } else {
            // Null or other codes change the state and show the timeout toast only when
            // checkNetworkAndService returns true; otherwise nothing visible happens.
            if (NetworkCheckUtils.checkNetworkAndService(parent.activity.context)) {
                parent.activity.updateOpenState(false);
                ToastHelper.showToast(parent.activity.context, R.string.login_config_server_timeout);
            }
        }
    }
}
