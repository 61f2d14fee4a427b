package com.lanmeto.anyshare.customview;

import android.content.DialogInterface;

import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final ANObjectItem val$info;
    final ArrayList val$selectedList;
    final FileOperateDialogManager this$0;

    DeleteConfirmListener(FileOperateDialogManager this$0, ArrayList selectedList, ANObjectItem info) {
        this.this$0 = this$0;
        this.val$selectedList = selectedList;
        this.val$info = info;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        // With no listener the dialog just closes. Without network or service, nothing is deleted.
        // Otherwise a non-null selectedList wins, so batch deletes pass the list and single
        // deletes pass null.
        if (this.this$0.fileOperateClickListner != null) {
            if (NetworkCheckUtils.checkNetworkAndService(this.this$0.mContext)) {
                if (this.val$selectedList != null) {
                    this.this$0.fileOperateClickListner.deleteFileListClick(this.val$selectedList);
                } else {
                    this.this$0.fileOperateClickListner.deleteFileClick(this.val$info);
                }
            } else {
                dialog.dismiss();
            }
        }
        dialog.dismiss();
    }
}
