/*
 * Holds everything LinkExpireCallback needs, since that callback reads these fields through its
 * parent reference. A request is sent only when the network check passes. It runs asynchronously,
 * and the callback closes the dialog.
 */
package com.lanmeto.anyshare.customview;

import android.content.DialogInterface;

import com.lanmeto.anyshare.customview.manager.ShareInfo;
import com.lanmeto.anyshare.share.ui.ShareActivity;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.example.asacpubliclibrary.bean.share.LinkInfo;
import com.example.asacpubliclibrary.client.FileShareClient;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * OK of the time limit dialog: sends the picked end of day as the link's end time (microseconds),
 * keeping its open state and permission.
 */
class LinkExpireConfirmListener implements DialogInterface.OnClickListener {
    /**
     * The callback writes the accepted values back into linkInfo, shareInfo and timeView, so they
     * must be the objects the share screen shows.
     */
    final ShareActivity shareActivity;
    final FileShareClient fileShareClient;
    final String docId;
    final LinkInfo linkInfo;
    final ShareInfo shareInfo;
    final ASTextView timeView;
    final FileOperateDialogManager manager;

    LinkExpireConfirmListener(FileOperateDialogManager manager, ShareActivity shareActivity, FileShareClient fileShareClient, String docId, LinkInfo linkInfo, ShareInfo shareInfo, ASTextView timeView) {
        this.manager = manager;
        this.shareActivity = shareActivity;
        this.fileShareClient = fileShareClient;
        this.docId = docId;
        this.linkInfo = linkInfo;
        this.shareInfo = shareInfo;
        this.timeView = timeView;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        // Without network or service, the dialog closes and no request is sent.
        if (NetworkCheckUtils.checkNetworkAndService(this.manager.mContext)) {
            this.shareActivity.showLoading();
            // dateSelect, kept by LinkExpireDateListener, is scaled by 1000 to the unit the
            // callback divides back out, so 1,500 becomes 1,500,000. The L suffix makes the
            // product a long. Open state and permission are resent from linkInfo, so only the end
            // time changes.
            this.fileShareClient.setLinkPermission(this.docId, this.linkInfo.getIsOpen(), this.manager.dateSelect * 1000L, this.linkInfo.getPerm(), -1, new LinkExpireCallback(this, dialog));
        } else {
            dialog.dismiss();
        }
    }
}
