/*
 * Handles a dialog button click by first passing the click to the GrowingIO VdsAgent, then
 * dismissing the dialog; the held presenter plays no part in the click.
 */
package com.lanmeto.anyshare.zfive.file.presenter;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Cancel button of the camera permission dialog: closes the dialog and opens nothing.
 */
class PermissionCancelClickListener implements DialogInterface.OnClickListener {
    final Five_CloudFileOperatePresenter presenter;

    PermissionCancelClickListener(Five_CloudFileOperatePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        // The agent is told of the click before the dialog is dismissed.
        VdsAgent.onClick(this, dialog, which);
        dialog.dismiss();
    }
}
