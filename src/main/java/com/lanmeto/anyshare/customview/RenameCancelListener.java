/*
 * Handles Cancel on the rename dialog. The EditText it keeps is the field the keyboard is hidden
 * from, using the manager's mContext, before the dialog is dismissed.
 */
package com.lanmeto.anyshare.customview;

import android.content.DialogInterface;
import android.widget.EditText;

import com.lanmeto.libcommon.util.SystemUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Cancel of a name dialog: the keyboard is hidden and the dialog closes; nobody is told.
 */
class RenameCancelListener implements DialogInterface.OnClickListener {
    final EditText name;
    final FileOperateDialogManager manager;

    RenameCancelListener(FileOperateDialogManager manager, EditText name) {
        this.manager = manager;
        this.name = name;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        // Hiding comes first, while the dialog and its field are still showing.
        SystemUtil.hideSoftInput(this.name, this.manager.mContext);
        dialog.dismiss();
    }
}
