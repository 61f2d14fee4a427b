/*
 * Handles the result dialog's single button: it reports the click to the GrowingIO agent,
 * dismisses the dialog, and calls InnerLinkActivity.onBackPressed only when finishOnConfirm was
 * set at construction.
 */
package com.lanmeto.anyshare.inner.ui;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ResultDialogConfirmListener implements DialogInterface.OnClickListener {
    final InnerLinkActivity activity;
    final boolean finishOnConfirm;

    ResultDialogConfirmListener(InnerLinkActivity activity, boolean finishOnConfirm) {
        this.activity = activity;
        this.finishOnConfirm = finishOnConfirm;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        dialog.dismiss();
        if (finishOnConfirm) {
            activity.onBackPressed();
        }
    }
}
