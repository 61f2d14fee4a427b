/*
 * Dismisses the end-date picker dialog on its negative button after reporting the click to
 * VdsAgent. Nothing is written back to the activity, so the pending date is dropped.
 */
package com.lanmeto.anyshare.zfive.inner.ui;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class Five_EndDateCancelListener implements DialogInterface.OnClickListener {
   final Five_InnerSetActivity activity;

   Five_EndDateCancelListener(Five_InnerSetActivity activity) {
      this.activity = activity;
   }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        // The click is reported to VdsAgent before the dialog closes.
        VdsAgent.onClick(this,dialog,which);
        dialog.dismiss();
    }
}
