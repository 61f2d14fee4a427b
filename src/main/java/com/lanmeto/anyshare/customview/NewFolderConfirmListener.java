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
    final EditText val$name;
    final FileOperateDialogManager this$0;

    NewFolderConfirmListener(FileOperateDialogManager this$0, EditText name) {
        this.this$0 = this$0;
        this.val$name = name;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        String newName = ("" + this.val$name.getText()).trim();
        if (newName.isEmpty()) {
            ToastHelper.showToast(this.this$0.mContext, R.string.file_name_can_not_empty);
        } else if (newName.endsWith(".")) {
            ToastHelper.showToast(this.this$0.mContext, R.string.folder_name_cannot_endwith_point);
        } else {
            if (this.this$0.fileOperateClickListner != null) {
                this.this$0.fileOperateClickListner.createDirClick(newName);
            }
            SystemUtil.hideSoftInput(this.val$name, this.this$0.mContext);
            dialog.dismiss();
        }
    }
}
