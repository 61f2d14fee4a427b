/*
 * OK button of the link access-permission dialog. It turns the three checkboxes into a permission
 * code through the manager's getVisitPerState. If the code is nonzero and the network check
 * passes, it shows loading and asks FileShareClient to set the new permission, keeping the link's
 * current open flag and end time. LinkPermissionCallback reads this object's fields to update the
 * shared state and closes the dialog when the server answers.
 */
package com.lanmeto.anyshare.customview;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.lanmeto.anyshare.customview.manager.ShareInfo;
import com.lanmeto.anyshare.share.ui.ShareActivity;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.example.asacpubliclibrary.bean.share.LinkInfo;
import com.example.asacpubliclibrary.client.FileShareClient;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class LinkPermissionConfirmListener implements DialogInterface.OnClickListener {
    final CheckBox downloadBox;
    final FileShareClient fileShareClient;
    final String docId;
    final LinkInfo linkInfo;
    final CheckBox previewBox;
    final ShareActivity shareActivity;
    final ShareInfo shareInfo;
    final CheckBox uploadBox;
    final ASTextView visitPermView;
    final FileOperateDialogManager manager;

    LinkPermissionConfirmListener(FileOperateDialogManager manager, CheckBox previewBox, CheckBox downloadBox, CheckBox uploadBox, ShareActivity shareActivity, FileShareClient fileShareClient, String docId, LinkInfo linkInfo, ShareInfo shareInfo, ASTextView visitPermView) {
        this.manager = manager;
        this.previewBox = previewBox;
        this.downloadBox = downloadBox;
        this.uploadBox = uploadBox;
        this.shareActivity = shareActivity;
        this.fileShareClient = fileShareClient;
        this.docId = docId;
        this.linkInfo = linkInfo;
        this.shareInfo = shareInfo;
        this.visitPermView = visitPermView;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        // Writes into the manager's visitPerState, which is read right after; the box order must
        // match the indexes getVisitPerState reads.
        this.manager.getVisitPerState(this.previewBox, this.downloadBox, this.uploadBox);
        // With code 0, nothing is sent and dismiss is not called here.
        if (this.manager.visitPerState != 0) {
            if (NetworkCheckUtils.checkNetworkAndService(this.manager.mContext)) {
                this.shareActivity.showLoading();
                // The dialog is handed to the callback, which dismisses it only after the server
                // responds.
                this.fileShareClient.setLinkPermission(this.docId, this.linkInfo.getIsOpen(), this.linkInfo.getEndtime(), this.manager.visitPerState, -1, new LinkPermissionCallback(this, dialog));
            } else {
                // Offline: the dialog is closed without sending anything.
                dialog.dismiss();
            }
        }
    }
}
