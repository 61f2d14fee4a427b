/*
 * Positive button of the delete notice dialog. It turns off the dialog for later calls, so
 * showDeleteDialog then runs the listener directly, and then acts like the other button: it shows
 * the operator's progress, runs the manager's click listener and dismisses the dialog.
 */
package com.lanmeto.anyshare.file.presenter;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class DontShowAgainClickListener implements DialogInterface.OnClickListener {

    final FileDeleteNoAttrDialogManager manager;

    DontShowAgainClickListener(FileDeleteNoAttrDialogManager mgr) {
        this.manager = mgr;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int id) {
        // Reports the click to the GrowingIO VdsAgent hook before it is handled.
        VdsAgent.onClick(this, dialog, id);
        manager.showDialog = false;
        if (manager.operator != null) {
            manager.operator.showProgress();
        }
        if (manager.clickListener != null) {
            manager.clickListener.onClick();
        }
        dialog.dismiss();
    }
}
