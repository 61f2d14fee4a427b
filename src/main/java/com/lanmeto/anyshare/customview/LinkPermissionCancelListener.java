package com.lanmeto.anyshare.customview;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class LinkPermissionCancelListener implements DialogInterface.OnClickListener {
    final FileOperateDialogManager this$0;

    LinkPermissionCancelListener(FileOperateDialogManager this$0) {
        this.this$0 = this$0;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int i) {
        VdsAgent.onClick(this, dialog, i);
        // Cancel only closes the dialog. No listener is told, and the link permission stays as it
        // was.
        dialog.dismiss();
    }
}
