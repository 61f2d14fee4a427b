/*
 * Finishes a request to change a link's permission. On success the four returned link fields
 * replace linkInfo's, shareInfo mirrors the address and end time, and the returned permission
 * picks a label for the text view. On error the loading state is cleared and at most one toast is
 * chosen by error code and network state.
 */
package com.lanmeto.anyshare.zfive.customview;

import android.content.DialogInterface;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.bean.share.Five_LinkInfo;
import com.example.asacpubliclibrary.zfive.client.FileShareClient;

/**
 * The server's answer to a new link permission: the accepted values go into the shared linkInfo
 * and shareInfo and the permission's label is shown. The dialog closes either way.
 */
class LinkPermissionCallback implements FileShareClient.LinkCallback {
    /**
     * Gives access to the activity, linkInfo, shareInfo, text view and manager of the confirm
     * listener that sent the request.
     */
    final LinkPermissionConfirmListener parent;
    final DialogInterface dialog;

    LinkPermissionCallback(LinkPermissionConfirmListener parent, DialogInterface dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Five_LinkInfo info) {
        parent.shareActivity.cancelLoading();
        parent.linkInfo.setIsOpen(info.getIsOpen());
        parent.linkInfo.setLink(info.getLink());
        parent.linkInfo.setPerm(info.getPerm());
        parent.linkInfo.setEndtime(info.getEndtime());
        parent.shareInfo.setShareUrl(parent.linkInfo.getLink());
        parent.shareInfo.setEndtime(parent.linkInfo.getEndtime());
        // Only the five values the checkboxes can produce have a label.
        int label = 0;
        // The label follows the server's returned permission, not manager.permission that was
        // sent, so it shows what was accepted. Example: a returned 5 shows
        // share_access_permission_preview_upload.
        switch (info.getPerm()) {
            case 1:
                label = R.string.share_access_permission_only_preview;
                break;
            case 3:
                label = R.string.share_access_permission_default;
                break;
            case 4:
                label = R.string.share_access_permission_upload;
                break;
            case 5:
                label = R.string.share_access_permission_preview_upload;
                break;
            case 7:
                label = R.string.share_access_permission_preview_download_upload;
                break;
            default:
                break;
        }
        // Any unlisted permission leaves the previous label on screen, although linkInfo already
        // holds the new value.
        if (label != 0) {
            parent.textView.setText(ResourceUtil.getString(label, parent.manager.context));
        }
        dialog.dismiss();
    }

    @Override
    public void onError(FileDetail error) {
        parent.shareActivity.cancelLoading();
        // Code 404008 shows share_closed and 404006 shows share_file_or_folder_not_exists; a null
        // error falls through to the network check.
        if (error != null && error.fileType == 404008) {
            ToastUtils.showToastRes(parent.manager.context, R.string.share_closed);
        } else if (error != null && error.fileType == 404006) {
            ToastUtils.showToastRes(parent.manager.context, R.string.share_file_or_folder_not_exists);
        } else if (NetworkCheckUtils.checkConnection(parent.manager.context)) {
            ToastUtils.showToastRes(parent.manager.context, R.string.login_config_server_timeout);
        }
        dialog.dismiss();
    }
}
