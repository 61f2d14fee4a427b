/*
 * Button listener for a dialog tied to a ShareSetLinkCallback: a click is reported to the
 * GrowingIO agent and the dialog is closed, with nothing else on the link settings screen changed.
 */
package com.lanmeto.anyshare.zfive.share.ui;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class Five_NoCheckerNoticeDismissListener implements DialogInterface.OnClickListener {
    final ShareSetLinkCallback callback;

    Five_NoCheckerNoticeDismissListener(ShareSetLinkCallback callback) {
        this.callback = callback;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        dialog.dismiss();
    }
}
