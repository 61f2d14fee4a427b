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
    final ShareActivity val$shareActivity;
    final FileShareClient val$mFileShareClient;
    final String val$docid;
    final LinkInfo val$mlinkInfo;
    final ShareInfo val$mShareInfo;
    final ASTextView val$tv_time;
    final FileOperateDialogManager this$0;

    LinkExpireConfirmListener(FileOperateDialogManager this$0, ShareActivity shareActivity, FileShareClient fileShareClient, String docId, LinkInfo linkInfo, ShareInfo shareInfo, ASTextView timeView) {
        this.this$0 = this$0;
        this.val$shareActivity = shareActivity;
        this.val$mFileShareClient = fileShareClient;
        this.val$docid = docId;
        this.val$mlinkInfo = linkInfo;
        this.val$mShareInfo = shareInfo;
        this.val$tv_time = timeView;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        // Without network or service, the dialog closes and no request is sent.
        if (NetworkCheckUtils.checkNetworkAndService(this.this$0.mContext)) {
            this.val$shareActivity.showLoading();
            this.val$mFileShareClient.setLinkPermission(this.val$docid, this.val$mlinkInfo.getIsOpen(), this.this$0.dateSelect * 1000L, this.val$mlinkInfo.getPerm(), -1, new LinkExpireCallback(this, dialog));
        } else {
            dialog.dismiss();
        }
    }
}
