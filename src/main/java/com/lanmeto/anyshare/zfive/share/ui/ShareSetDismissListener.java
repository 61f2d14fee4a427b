/*
 * Dialog button handler that reports the click to the VdsAgent hook and then dismisses the dialog,
 * leaving the share settings page open.
 */
package com.lanmeto.anyshare.zfive.share.ui;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ShareSetDismissListener implements DialogInterface.OnClickListener
{
    final ShareSetLinkCallback callback;

    ShareSetDismissListener(ShareSetLinkCallback callback)
    {
        this.callback = callback;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which)
    {
        VdsAgent.onClick(this, dialog, which);
        dialog.dismiss();
    }
}
