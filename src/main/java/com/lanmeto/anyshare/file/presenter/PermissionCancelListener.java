package com.lanmeto.anyshare.file.presenter;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Cancel button of the camera permission dialog: closes the dialog and opens nothing.
 */
class PermissionCancelListener implements DialogInterface.OnClickListener {
    final CloudFileOperatePresenter presenter;

    PermissionCancelListener(CloudFileOperatePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        dialog.dismiss();
    }
}
