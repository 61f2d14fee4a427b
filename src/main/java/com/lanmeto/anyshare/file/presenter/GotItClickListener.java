/*
 * Negative button of the delete notice dialog. It shows the operator's progress again, runs the
 * manager's click listener and dismisses the dialog, leaving showDialog unchanged so the notice
 * appears again next time.
 */
package com.lanmeto.anyshare.file.presenter;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class GotItClickListener implements DialogInterface.OnClickListener {

    final FileDeleteNoAttrDialogManager manager;

    GotItClickListener(FileDeleteNoAttrDialogManager mgr) {
        this.manager = mgr;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int id) {
        VdsAgent.onClick(this, dialog, id);
        if (manager.operator != null) {
            manager.operator.showProgress();
        }
        if (manager.clickListener != null) {
            manager.clickListener.onClick();
        }
        dialog.dismiss();
    }
}
