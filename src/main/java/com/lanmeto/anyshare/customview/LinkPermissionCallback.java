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
    final DialogInterface val$dialog;
    final LinkPermissionConfirmListener this$1;

    LinkPermissionCallback(LinkPermissionConfirmListener this$1, DialogInterface dialog) {
        this.this$1 = this$1;
        this.val$dialog = dialog;
    }

    @Override
    public void getLinkSuccess(LinkInfo info) {
        // Loading is cancelled first on both paths. The server's values are copied into the shared
        // linkInfo and shareInfo objects, so later dialogs, such as the time limit one, start from
        // what the server accepted.
        this.this$1.val$shareActivity.cancelLoading();
        this.this$1.val$mlinkInfo.setIsOpen(info.getIsOpen());
        this.this$1.val$mlinkInfo.setLink(info.getLink());
        this.this$1.val$mlinkInfo.setPerm(info.getPerm());
        this.this$1.val$mlinkInfo.setEndtime(info.getEndtime());
        this.this$1.val$mShareInfo.setShareUrl(this.this$1.val$mlinkInfo.getLink());
        this.this$1.val$mShareInfo.setEndtime(this.this$1.val$mlinkInfo.getEndtime());
        // Only the five values the checkboxes can produce have a label. Any other value leaves the
        // text unchanged.
        switch (info.getPerm()) {
            case 1:
                this.this$1.val$tv_visitPerm.setText(ResourceUtils.getString2(R.string.share_access_permission_only_preview, this.this$1.this$0.mContext));
                break;
            case 3:
                this.this$1.val$tv_visitPerm.setText(ResourceUtils.getString2(R.string.share_access_permission_default, this.this$1.this$0.mContext));
                break;
            case 4:
                this.this$1.val$tv_visitPerm.setText(ResourceUtils.getString2(R.string.share_access_permission_upload, this.this$1.this$0.mContext));
                break;
            case 5:
                this.this$1.val$tv_visitPerm.setText(ResourceUtils.getString2(R.string.share_access_permission_preview_upload, this.this$1.this$0.mContext));
                break;
            case 7:
                this.this$1.val$tv_visitPerm.setText(ResourceUtils.getString2(R.string.share_access_permission_preview_download_upload, this.this$1.this$0.mContext));
                break;
        }
        this.val$dialog.dismiss();
    }

    @Override
    public void getLinkFilure(TimedInfo error) {
        this.this$1.val$shareActivity.cancelLoading();
        Log.i("FileOperateDialogManage", "getLinkFilure: " + (error == null ? "null" : error.name + "  " + error.count));
        // Two error codes get their own message. Any other failure shows the timeout text only
        // while the network check passes.
        if (error != null && error.count == 404008) {
            ToastHelper.showToast(this.this$1.this$0.mContext, R.string.share_closed);
        } else if (error != null && error.count == 404006) {
            ToastHelper.showToast(this.this$1.this$0.mContext, R.string.share_file_or_folder_not_exists);
        } else if (NetworkCheckUtils.checkNetworkAndService(this.this$1.this$0.mContext)) {
            ToastHelper.showToast(this.this$1.this$0.mContext, R.string.login_config_server_timeout);
        }
        // The dialog closes on failure too, so the user must reopen it to retry.
        this.val$dialog.dismiss();
    }
}
