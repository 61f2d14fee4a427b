package com.lanmeto.anyshare.zfive.share.ui;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Dialog button listener tied to a ShareSetLinkCallback: it disables save and leaves the settings
 * screen, which hands the link data back.
 */
class Five_ReviewNoticeLeaveListener implements DialogInterface.OnClickListener {
    final ShareSetLinkCallback callback;

    Five_ReviewNoticeLeaveListener(ShareSetLinkCallback callback) {
        this.callback = callback;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        callback.activity.saveText.setEnabled(false);
        callback.activity.onBackPressed();
        dialog.dismiss();
    }
}
