/*
 * Click listener for a notice dialog: it reports the click to VdsAgent and then dismisses the
 * dialog, leaving the share settings page as it is.
 */
package com.lanmeto.anyshare.share.ui;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class NoCheckerNoticeDismissListener implements DialogInterface.OnClickListener {
    final ShareSetLinkInfoCallback callback;//用来从里面调用外面的

    NoCheckerNoticeDismissListener(ShareSetLinkInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        dialog.dismiss();
    }
}
