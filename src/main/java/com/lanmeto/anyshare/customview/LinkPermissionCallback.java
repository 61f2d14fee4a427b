/*
 * Handles the server's answer to the permission change sent by LinkPermissionConfirmListener. On
 * success, it copies the returned state into the shared LinkInfo and ShareInfo, relabels the
 * permission view, and closes the dialog. On failure, it shows a toast chosen by error code and
 * also closes the dialog. Both paths first hide the loading indicator that the confirm listener
 * showed.
 */
package com.lanmeto.anyshare.customview;

import android.content.DialogInterface;
import android.util.Log;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.bean.share.LinkInfo;
import com.example.asacpubliclibrary.client.FileShareClient;

class LinkPermissionCallback implements FileShareClient.LinkDetailCallback {
    final DialogInterface dialog;
    final LinkPermissionConfirmListener parent;

    LinkPermissionCallback(LinkPermissionConfirmListener parent, DialogInterface dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void getLinkSuccess(LinkInfo info) {
        this.parent.shareActivity.cancelLoading();
        // The result is copied field by field into the existing linkInfo instead of replacing it,
        // so every holder of the reference passed into alertVisitPermDialog sees the new values.
        this.parent.linkInfo.setIsOpen(info.getIsOpen());
        this.parent.linkInfo.setLink(info.getLink());
        this.parent.linkInfo.setPerm(info.getPerm());
        this.parent.linkInfo.setEndtime(info.getEndtime());
        // shareInfo is filled from linkInfo after the copy, so it mirrors the server's link and
        // end time.
        this.parent.shareInfo.setShareUrl(this.parent.linkInfo.getLink());
        this.parent.shareInfo.setEndtime(this.parent.linkInfo.getEndtime());
        // The labels follow the same codes as getVisitPerState; any other code leaves the previous
        // label in place.
        switch (info.getPerm()) {
            case 1:
                this.parent.visitPermView.setText(ResourceUtils.getString(R.string.share_access_permission_only_preview, this.parent.manager.mContext));
                break;
            case 3:
                this.parent.visitPermView.setText(ResourceUtils.getString(R.string.share_access_permission_default, this.parent.manager.mContext));
                break;
            case 4:
                this.parent.visitPermView.setText(ResourceUtils.getString(R.string.share_access_permission_upload, this.parent.manager.mContext));
                break;
            case 5:
                this.parent.visitPermView.setText(ResourceUtils.getString(R.string.share_access_permission_preview_upload, this.parent.manager.mContext));
                break;
            case 7:
                this.parent.visitPermView.setText(ResourceUtils.getString(R.string.share_access_permission_preview_download_upload, this.parent.manager.mContext));
                break;
        }
        this.dialog.dismiss();
    }

    @Override
    public void getLinkFilure(TimedInfo error) {
        this.parent.shareActivity.cancelLoading();
        Log.i("FileOperateDialogManage", "getLinkFilure: " + (error == null ? "null" : error.name + "  " + error.count));
        // error.count carries the server code: 404008 shows the share-closed toast and 404006 the
        // missing file or folder toast. Any other error, or null, shows the timeout toast only if
        // checkNetworkAndService returns true.
        if (error != null && error.count == 404008) {
            ToastHelper.showToast(this.parent.manager.mContext, R.string.share_closed);
        } else if (error != null && error.count == 404006) {
            ToastHelper.showToast(this.parent.manager.mContext, R.string.share_file_or_folder_not_exists);
        } else if (NetworkCheckUtils.checkNetworkAndService(this.parent.manager.mContext)) {
            ToastHelper.showToast(this.parent.manager.mContext, R.string.login_config_server_timeout);
        }
        // The dialog closes on failure as well, so a retry means opening it again.
        this.dialog.dismiss();
    }
}
