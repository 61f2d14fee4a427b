/*
 * Dialog button listener that reports the click to VdsAgent and then dismisses the dialog; it
 * keeps the UpdatePwdCallback it was built with in a field.
 */
package com.lanmeto.anyshare.zfive.login.ui;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final UpdatePwdCallback callback;

    DismissDialogListener(UpdatePwdCallback callback) {
        this.callback = callback;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        dialog.dismiss();
    }
}
