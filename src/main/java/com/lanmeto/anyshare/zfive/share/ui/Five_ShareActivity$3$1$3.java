package com.lanmeto.anyshare.zfive.share.ui;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Dialog button handler with the same effect as Five_ShareActivity$3$1$1: it sets the link state
 * to closed and dismisses the dialog.
 */
class Five_ShareActivity$3$1$3 implements DialogInterface.OnClickListener {
    final ShareLinkInfoCallback linkInfoCallback;

    Five_ShareActivity$3$1$3(ShareLinkInfoCallback shareLinkInfoCallback) {
        this.linkInfoCallback = shareLinkInfoCallback;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialogInterface, int i) {
        VdsAgent.onClick(this, dialogInterface, i);
        Five_ShareActivity.applyOpenState(this.linkInfoCallback.parent.activity, false);
        dialogInterface.dismiss();
    }
}
