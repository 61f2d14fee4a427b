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
    final CheckBox val$rb_download;
    final FileShareClient val$mFileShareClient;
    final String val$docid;
    final LinkInfo val$mlinkInfo;
    final CheckBox val$rb_preview;
    final ShareActivity val$shareActivity;
    final ShareInfo val$mShareInfo;
    final CheckBox val$rb_upload;
    final ASTextView val$tv_visitPerm;
    final FileOperateDialogManager this$0;

    LinkPermissionConfirmListener(FileOperateDialogManager this$0, CheckBox previewBox, CheckBox downloadBox, CheckBox uploadBox, ShareActivity shareActivity, FileShareClient fileShareClient, String docId, LinkInfo linkInfo, ShareInfo shareInfo, ASTextView visitPermView) {
        this.this$0 = this$0;
        this.val$rb_preview = previewBox;
        this.val$rb_download = downloadBox;
        this.val$rb_upload = uploadBox;
        this.val$shareActivity = shareActivity;
        this.val$mFileShareClient = fileShareClient;
        this.val$docid = docId;
        this.val$mlinkInfo = linkInfo;
        this.val$mShareInfo = shareInfo;
        this.val$tv_visitPerm = visitPermView;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        // visitPerState is recomputed from the boxes on every OK press.
        this.this$0.getVisitPerState(this.val$rb_preview, this.val$rb_download, this.val$rb_upload);
        // With nothing checked, OK does nothing and the dialog stays open, which matches the
        // greyed button.
        if (this.this$0.visitPerState != 0) {
            // Without network or service, the dialog closes and no request is sent.
            if (NetworkCheckUtils.checkNetworkAndService(this.this$0.mContext)) {
                this.val$shareActivity.showLoading();
                // The open state and end time are sent unchanged, so only the permission changes.
                // The callback dismisses the dialog, so it stays up while loading.
                this.val$mFileShareClient.setLinkPermission(this.val$docid, this.val$mlinkInfo.getIsOpen(), this.val$mlinkInfo.getEndtime(), this.this$0.visitPerState, -1, new LinkPermissionCallback(this, dialog));
            } else {
                dialog.dismiss();
            }
        }
    }
}
