package com.lanmeto.anyshare.zfive.share.ui;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Dialog button listener that only closes the dialog, leaving the settings screen open.
 */
class Five_ShareSetActivity$3$2 implements DialogInterface.OnClickListener {
    final ShareSetLinkCallback owner;

    Five_ShareSetActivity$3$2(ShareSetLinkCallback owner) {
        this.owner = owner;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        dialog.dismiss();
    }
}
