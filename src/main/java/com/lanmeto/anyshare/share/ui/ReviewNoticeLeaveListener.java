/*
 * Click listener for a notice dialog that leaves the settings page: it reports the click to
 * VdsAgent, disables the activity's save button, runs that activity's onBackPressed and then
 * dismisses the dialog.
 */
package com.lanmeto.anyshare.share.ui;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ReviewNoticeLeaveListener implements DialogInterface.OnClickListener {
    final ShareSetLinkInfoCallback callback;//用来从里面调用外面的

    ReviewNoticeLeaveListener(ShareSetLinkInfoCallback callback) {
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
