package com.lanmeto.anyshare.zfive.share.ui;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Dialog button handler that sets the share activity's link state to closed and dismisses the
 * dialog. It reaches the activity through the callback's parent.
 */
class Five_ShareActivity$3$1$1 implements DialogInterface.OnClickListener {
    final ShareLinkInfoCallback linkInfoCallback;

    Five_ShareActivity$3$1$1(ShareLinkInfoCallback shareLinkInfoCallback) {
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
