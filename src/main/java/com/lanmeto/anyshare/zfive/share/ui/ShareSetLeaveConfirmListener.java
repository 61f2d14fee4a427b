/*
 * Dialog button handler that leaves the share settings page. After the VdsAgent hook it disables
 * save and calls the activity's onBackPressed, which returns result 6601 and finishes, then
 * dismisses the dialog.
 */
package com.lanmeto.anyshare.zfive.share.ui;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ShareSetLeaveConfirmListener implements DialogInterface.OnClickListener
{
    final ShareSetLinkCallback callback;

    ShareSetLeaveConfirmListener(ShareSetLinkCallback callback)
    {
        this.callback = callback;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which)
    {
        VdsAgent.onClick(this, dialog, which);
        callback.activity.saveText.setEnabled(false);
        callback.activity.onBackPressed();
        dialog.dismiss();
    }
}
