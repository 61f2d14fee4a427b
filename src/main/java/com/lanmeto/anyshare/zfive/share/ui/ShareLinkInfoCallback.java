/*
 * Takes the link info fetched for the share screen, copies it into the activity's shareInfo, and
 * sets the open state from the link's own flag. A result of 1 also shows a prompt dialog, whose
 * button goes to Five_ReviewNoticeLinkOffListener. On error it ends loading and branches on the
 * code in error.fileType. Code 403013 fetches the file detail again through
 * ShareLinkRetryCallback, two codes show a contact-admin dialog, and other known codes, or a live
 * connection, turn the open state off with a toast.
 */
package com.lanmeto.anyshare.zfive.share.ui;

import android.util.Log;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.libcommon.zfive.customview.Five_CustomDialog;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.bean.share.Five_LinkInfo;
import com.example.asacpubliclibrary.zfive.client.FileShareClient;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

class ShareLinkInfoCallback implements FileShareClient.LinkCallback {
    /**
     * Gives access to the activity as parent.activity; the retry callback reaches it one level
     * further, as parent.parent.activity.
     */
    final ShareCreateLinkCallback parent;
    ShareLinkInfoCallback(final ShareCreateLinkCallback parent) {
        this.parent = parent;
    }
    @Override
    public void onSuccess(final Five_LinkInfo linkInfo) {
        // Loading ends before any branch runs, including the null case below.
        parent.activity.cancelLoading();
        if (linkInfo != null && linkInfo.getResult() == 1) {
            Five_CustomDialog.Builder  builder = new Five_CustomDialog.Builder(parent.activity.context, 0, null);
            builder.setTitle(parent.activity.context.getResources().getString(R.string.dialog_title_prompt)).setMessage(parent.activity.context.getResources().getString(R.string.share_checking_please_login_web_look));
            builder.setPositiveButton(parent.activity.context.getResources().getString(R.string.dialog_button_sure), new Five_ReviewNoticeLinkOffListener(this));
            builder.setCancelable(true);
            builder.create().show();
        }
        // Stored even when null, so a null response clears the activity's earlier link info before
        // the early return.
        parent.activity.linkInfo = linkInfo;
        if (linkInfo == null) {
            return;
        }
        // The image URL becomes an empty string. The share URL, end time and password come from
        // the link info just stored, and the title comes from the app name resource.
        parent.activity.shareInfo.setImageUrl("");
        parent.activity.shareInfo.setShareUrl(parent.activity.linkInfo.getLink());
        parent.activity.shareInfo.setShareTitle(ResourceUtil.getString(R.string.app_name, parent.activity.context));
        parent.activity.shareInfo.setShareName(parent.activity.fileItem.docname);
        parent.activity.shareInfo.setEndtime(parent.activity.linkInfo.getEndtime());
        parent.activity.shareInfo.setPassword(parent.activity.linkInfo.getPassword());
        if (parent.activity.linkInfo != null) {
            // The switch follows whatever getIsOpen reports, while the retry path always passes
            // true.
            parent.activity.updateOpenState(parent.activity.linkInfo.getIsOpen());
        }
    }
    @Override
    public void onError(final FileDetail error) {
        parent.activity.cancelLoading();
        if (error!=null) {
            Log.i("Five_ShareActivity", "getLinkFilure: " + error.fileName + "  " + error.fileType);
        }
        if (error!=null && error.fileType== 403013) {
            // Shows no message here; instead it asks for the file detail using the stored HTTPS
            // preference, and ShareLinkRetryCallback fills shareInfo on success.
            parent.activity.apiClient.getDetail(parent.activity.fileItem.docid, PreferenceUtil.getUseHttps(parent.activity.context), new ShareLinkRetryCallback(this));
        }
        else if (error!=null && (error.fileType==403094 || error.fileType==403107)) {
            // Both codes share one dialog; 403107 swaps in a second message resource.
            String message = parent.activity.context.getResources().getString(R.string.share_no_checker_please_contact_admin);
            if (error.fileType==403094) {
                message = parent.activity.context.getResources().getString(R.string.share_no_checker_please_contact_admin);
            }
            if (error.fileType==403107) {
                message = parent.activity.context.getResources().getString(R.string.share_checker_no_secrets_please_contact_admin);
            }
            Five_CustomDialog.Builder  builder = new Five_CustomDialog.Builder(parent.activity.context, 0, null);
            builder.setTitle(parent.activity.context.getResources().getString(R.string.dialog_title_prompt)).setMessage(message);
            builder.setPositiveButton(parent.activity.context.getResources().getString(R.string.dialog_button_sure), new Five_NoCheckerNoticeLinkOffListener(this));
            builder.setCancelable(true);
            builder.create().show();
        }
        else if (error!=null && error.fileType==400002) {
            parent.activity.updateOpenState(false);
            ToastUtils.showToastRes(parent.activity.context, R.string.share_no_share_can_set_permission);
        }
        else if (error!=null && error.fileType==404006) {
            parent.activity.updateOpenState(false);
            ToastUtils.showToastRes(parent.activity.context,  R.string.share_file_or_folder_not_exists);
        } else if (error!=null && error.fileType==403063) {
            parent.activity.updateOpenState(false);
            ToastUtils.showToastRes(parent.activity.context, R.string.share_no_share_permission);
        } else if (NetworkCheckUtils.checkConnection(parent.activity.context)) {
            parent.activity.updateOpenState(false);
            ToastUtils.showToastRes(parent.activity.context, R.string.login_config_server_timeout);
        }
    }
}
