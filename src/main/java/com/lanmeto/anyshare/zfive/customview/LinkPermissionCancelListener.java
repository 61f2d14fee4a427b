/*
 * Closes the dialog on its button click after reporting the click to VdsAgent, leaving link data
 * unchanged.
 */
package com.lanmeto.anyshare.zfive.customview;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Cancel handler: it only closes the dialog.
 */
class LinkPermissionCancelListener implements DialogInterface.OnClickListener {
    @Override
    @Instrumented
    public void onClick(DialogInterface dialogInterface, int which) {
        // Reported before dismissing.
        VdsAgent.onClick(this,dialogInterface,which);
        dialogInterface.dismiss();
    }
}
