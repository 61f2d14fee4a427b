/*
 * Dialog button handler that switches the share screen to its link-off state and closes the
 * dialog. It reaches that screen through the parent activity of the ShareLinkInfoCallback it was
 * given.
 */
package com.lanmeto.anyshare.zfive.share.ui;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class Five_ReviewNoticeLinkOffListener implements DialogInterface.OnClickListener {
    final ShareLinkInfoCallback linkInfoCallback;

    Five_ReviewNoticeLinkOffListener(ShareLinkInfoCallback shareLinkInfoCallback) {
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
