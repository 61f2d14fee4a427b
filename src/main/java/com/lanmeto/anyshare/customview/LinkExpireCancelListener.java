package com.lanmeto.anyshare.customview;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class LinkExpireCancelListener implements DialogInterface.OnClickListener {
    final FileOperateDialogManager manager;

    LinkExpireCancelListener(FileOperateDialogManager manager) {
        this.manager = manager;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        // Cancel only closes the dialog; nothing is sent and no listener is told.
        dialog.dismiss();
    }
}
