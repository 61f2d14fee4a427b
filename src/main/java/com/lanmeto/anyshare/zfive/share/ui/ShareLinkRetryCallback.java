/*
 * Finishes the retry path that starts when fetching link info fails with 403013. On success it
 * copies the link into the share screen's shareInfo, the same way ShareLinkInfoCallback does, and
 * marks the link open. On failure it maps a few error codes to toasts. It reaches the activity
 * through its parent's parent and never calls cancelLoading.
 */
package com.lanmeto.anyshare.zfive.share.ui;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.bean.share.Five_LinkInfo;
import com.example.asacpubliclibrary.zfive.client.FileShareClient;

class ShareLinkRetryCallback implements FileShareClient.LinkCallback {
    final ShareLinkInfoCallback parent;
    ShareLinkRetryCallback(final ShareLinkInfoCallback parent) {
        this.parent = parent;
    }
    @Override
    public void onSuccess(final Five_LinkInfo linkInfo) {
        // A null result still overwrites the activity's link info before the return, and leaves
        // shareInfo untouched.
        parent.parent.activity.linkInfo = linkInfo;
        if (linkInfo == null) {
            return;
        }
        parent.parent.activity.shareInfo.setImageUrl("");
        parent.parent.activity.shareInfo.setShareUrl(parent.parent.activity.linkInfo.getLink());
        parent.parent.activity.shareInfo.setShareTitle(ResourceUtil.getString(R.string.app_name, parent.parent.activity.context));
        parent.parent.activity.shareInfo.setShareName(parent.parent.activity.fileItem.docname);
        parent.parent.activity.shareInfo.setEndtime(parent.parent.activity.linkInfo.getEndtime());
        parent.parent.activity.shareInfo.setPassword(parent.parent.activity.linkInfo.getPassword());
        if (parent.parent.activity.linkInfo != null) {
            // Passes true rather than the link's own open flag.
            parent.parent.activity.updateOpenState(true);
        }
    }
    @Override
    public void onError(final FileDetail error) {
        if (error!=null && error.fileType==403002) {
            String message = ResourceUtil.getString(R.string.share_no_file_owner_permission, parent.parent.activity.context);
            // An item size of -1 selects the folder wording; any other size keeps the file
            // wording.
            if (parent.parent.activity.fileItem.size==-1) {
                message = ResourceUtil.getString(R.string.share_no_folder_owner_permission, parent.parent.activity.context);
            }
            ToastUtils.showToastText(parent.parent.activity.context, message);
        }
        else if (error!=null && error.fileType==403063) {
            ToastUtils.showToastRes(parent.parent.activity.context, R.string.share_no_share_permission);
        }
        else if (error!=null && error.fileType==400002) {
            ToastUtils.showToastRes(parent.parent.activity.context, R.string.share_no_share_can_set_permission);
        }
        else if (NetworkCheckUtils.checkConnection(parent.parent.activity.context)) {
            ToastUtils.showToastRes(parent.parent.activity.context, R.string.login_config_server_timeout);
        }
    }
}
