package com.lanmeto.anyshare.zfive.share.ui;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Dialog button handler with the same effect as Five_ReviewNoticeLinkOffListener: it sets the link state
 * to closed and dismisses the dialog.
 */
class Five_NoCheckerNoticeLinkOffListener implements DialogInterface.OnClickListener {
    final ShareLinkInfoCallback linkInfoCallback;

    Five_NoCheckerNoticeLinkOffListener(ShareLinkInfoCallback shareLinkInfoCallback) {
        this.linkInfoCallback = shareLinkInfoCallback;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialogInterface, int which) {
        VdsAgent.onClick(this, dialogInterface, which);
        Five_ShareActivity.applyOpenState(this.linkInfoCallback.parent.activity, false);
        dialogInterface.dismiss();
    }
}
