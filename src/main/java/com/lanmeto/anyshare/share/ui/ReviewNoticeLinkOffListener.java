/*
 * A dialog button listener: on click it reports the event to VdsAgent, switches the ShareActivity
 * reached through the callback's parent to the closed-link display with setOpenState, and then
 * dismisses the dialog.
 */
package com.lanmeto.anyshare.share.ui;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ReviewNoticeLinkOffListener implements DialogInterface.OnClickListener
{
    /**
     * Used only to reach the activity whose open state is changed.
     */
    final LinkInfoCallback linkInfoCallback;
    
    ReviewNoticeLinkOffListener(final LinkInfoCallback linkInfoCallback) {
        this.linkInfoCallback = linkInfoCallback;
    }
    
    @Override
    @Instrumented
    public void onClick(final DialogInterface dialog, final int which) {
        VdsAgent.onClick(this, dialog, which);
        ShareActivity.setOpenState(this.linkInfoCallback.parent.activity, false);
        dialog.dismiss();
    }
}
