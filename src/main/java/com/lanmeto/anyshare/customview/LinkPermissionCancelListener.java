/*
 * Cancel button of the link access-permission dialog: it reports the click to the analytics agent
 * and closes the dialog without sending any permission change.
 */
package com.lanmeto.anyshare.customview;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class LinkPermissionCancelListener implements DialogInterface.OnClickListener {
    final FileOperateDialogManager manager;

    LinkPermissionCancelListener(FileOperateDialogManager manager) {
        this.manager = manager;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        dialog.dismiss();
    }
}
