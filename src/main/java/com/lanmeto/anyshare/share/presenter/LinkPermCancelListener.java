/*
 * Cancel button of the link-permission dialog. It reports the click to VdsAgent and dismisses the
 * dialog without reading the checkboxes or touching linkSetInfo.
 */
package com.lanmeto.anyshare.share.presenter;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class LinkPermCancelListener implements DialogInterface.OnClickListener {

    final ShareSetPresenter presenter;

    LinkPermCancelListener(ShareSetPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialogInterface, int which) {
        VdsAgent.onClick(this, dialogInterface, which);
        dialogInterface.dismiss();
    }
}
