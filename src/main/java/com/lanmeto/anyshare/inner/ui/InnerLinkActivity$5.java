package com.lanmeto.anyshare.inner.ui;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * OK-button listener for showResultDialog.
 */
class InnerLinkActivity$5 implements DialogInterface.OnClickListener {
    final InnerLinkActivity activity;
    final boolean isDismiss;

    InnerLinkActivity$5(InnerLinkActivity activity, boolean isDismiss) {
        this.activity = activity;
        this.isDismiss = isDismiss;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        // Reports the click to the GrowingIO agent before handling it.
        VdsAgent.onClick(this, dialog, which);
        dialog.dismiss();
        // The dialog is dismissed first, then the activity goes back if asked.
        if (isDismiss) {
            activity.onBackPressed();
        }
    }
}
