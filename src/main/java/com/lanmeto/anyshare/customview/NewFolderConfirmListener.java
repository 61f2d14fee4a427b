package com.lanmeto.anyshare.customview;

import android.content.DialogInterface;
import android.widget.EditText;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.util.SystemUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * OK of the new-folder dialog: an empty name or one ending in a dot gets a toast and the dialog
 * stays; any other name goes to the listener and the dialog closes.
 */
class NewFolderConfirmListener implements DialogInterface.OnClickListener {
    final EditText name;
    final FileOperateDialogManager manager;

    NewFolderConfirmListener(FileOperateDialogManager manager, EditText name) {
        this.manager = manager;
        this.name = name;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        String newName = ("" + this.name.getText()).trim();
        if (newName.isEmpty()) {
            ToastHelper.showToast(this.manager.mContext, R.string.file_name_can_not_empty);
        } else if (newName.endsWith(".")) {
            ToastHelper.showToast(this.manager.mContext, R.string.folder_name_cannot_endwith_point);
        } else {
            if (this.manager.fileOperateClickListner != null) {
                this.manager.fileOperateClickListner.createDirClick(newName);
            }
            SystemUtil.hideSoftInput(this.name, this.manager.mContext);
            dialog.dismiss();
        }
    }
}
