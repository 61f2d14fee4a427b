/*
 * Confirm-button handler for the prompt built by showConfirmDialog: it reports the click to
 * VdsAgent, dismisses the dialog, and calls the activity's onBackPressed to leave the link screen
 * only when finishOnConfirm is true.
 */
package com.lanmeto.anyshare.zfive.inner.ui;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class Five_ResultDialogConfirmListener implements DialogInterface.OnClickListener {
    final Five_InnerLinkActivity activity;
    final boolean finishOnConfirm;

    Five_ResultDialogConfirmListener(Five_InnerLinkActivity activity, boolean finishOnConfirm) {
        this.activity = activity;
        this.finishOnConfirm = finishOnConfirm;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        dialog.dismiss();
        if (this.finishOnConfirm)
            this.activity.onBackPressed();
    }
}
