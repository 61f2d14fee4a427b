/*
 * Handles the reply to the follow-up link-detail request that LinkInfoCallback sends after a
 * 403013 failure. On success it stores the link on the activity, reached through parent.parent,
 * fills the share info the same way LinkInfoCallback does and marks the link open. On failure it
 * only shows a toast chosen by error code and leaves the open state and stored link unchanged.
 * Loading is not touched here, since LinkInfoCallback already cancelled it.
 */
package com.lanmeto.anyshare.share.ui;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.bean.share.LinkInfo;
import com.example.asacpubliclibrary.client.FileShareClient;

/**
 * 创建链接：链接 owner 权限回调
 */
class OwnerPermissionCallback implements FileShareClient.LinkDetailCallback {
    /**
     * Callback that sent the request; its parent field holds the activity.
     */
    final LinkInfoCallback parent;

    OwnerPermissionCallback(LinkInfoCallback parent) {
        this.parent = parent;
    }

    @Override
    public void getLinkSuccess(LinkInfo data) {
        // Stored even when null, clearing any earlier link before the early return.
        parent.parent.activity.linkInfo = data;
        if (data == null) {
            return;
        }
        parent.parent.activity.shareInfo.setImageUrl("");
        parent.parent.activity.shareInfo.setShareUrl(parent.parent.activity.linkInfo.getLink());
        parent.parent.activity.shareInfo.setShareTitle(ResourceUtils.getString(R.string.app_name, parent.parent.activity.context));
        parent.parent.activity.shareInfo.setShareName(parent.parent.activity.fileItem.docname);
        parent.parent.activity.shareInfo.setEndtime(parent.parent.activity.linkInfo.getEndtime());
        parent.parent.activity.shareInfo.setPassword(parent.parent.activity.linkInfo.getPassword());

        if (parent.parent.activity.linkInfo != null) {
            // Set to true regardless of the link's own isOpen flag.
            parent.parent.activity.updateOpenState(true);
        }
    }

    @Override
    public void getLinkFilure(TimedInfo timedInfo) {
        if (timedInfo != null && timedInfo.count == 403002) {
            String message = ResourceUtils.getString(R.string.share_no_file_owner_permission, parent.parent.activity.context);
            // A size of -1 selects the folder message instead of the file message.
            if (parent.parent.activity.fileItem.size == -1) {
                message = ResourceUtils.getString(R.string.share_no_folder_owner_permission, parent.parent.activity.context);
            }
            ToastHelper.showToastText(parent.parent.activity.context, message);
        } else if (timedInfo != null && timedInfo.count == 403063) {
            ToastHelper.showToast(parent.parent.activity.context, R.string.share_no_share_permission);
        } else if (timedInfo != null && timedInfo.count == 400002) {
            ToastHelper.showToast(parent.parent.activity.context, R.string.share_no_share_can_set_permission);
        } else {
            // Null or other codes toast only when checkNetworkAndService returns true.
            if (NetworkCheckUtils.checkNetworkAndService(parent.parent.activity.context)) {
                ToastHelper.showToast(parent.parent.activity.context, R.string.login_config_server_timeout);
            }
        }
    }
}
