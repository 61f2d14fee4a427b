package com.lanmeto.anyshare.customview;

import android.content.DialogInterface;
import android.widget.EditText;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.util.SystemUtil;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * OK of the rename dialog. The trimmed name is checked in this order: empty, unchanged, trailing
 * dot. Only a name that passes all three reaches the listener and closes the dialog.
 */
class RenameConfirmListener implements DialogInterface.OnClickListener {
    final EditText val$name;
    final ANObjectItem val$fileModel;
    final int val$position;
    final FileOperateDialogManager this$0;

    RenameConfirmListener(FileOperateDialogManager this$0, EditText name, ANObjectItem fileModel, int position) {
        this.this$0 = this$0;
        this.val$name = name;
        this.val$fileModel = fileModel;
        this.val$position = position;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        String newName = ("" + this.val$name.getText()).trim();
        if (newName.isEmpty()) {
            ToastHelper.showToast(this.this$0.mContext, R.string.operate_name_can_not_empty);
        } else if (newName.equals(this.val$fileModel.docname)) {
            ToastHelper.showToast(this.this$0.mContext, R.string.operate_name_can_not_same);
        } else if (newName.endsWith(".")) {
            // Size -1 marks a folder; it only picks the wording.
            if (this.val$fileModel.size == -1) {
                ToastHelper.showToast(this.this$0.mContext, R.string.folder_name_cannot_endwith_point);
            } else {
                ToastHelper.showToast(this.this$0.mContext, R.string.file_name_cannot_endwith_point);
            }
        } else {
            // The dialog closes even when no listener is set.
            if (this.this$0.fileOperateClickListner != null) {
                this.this$0.fileOperateClickListner.renameClick(newName, this.val$fileModel, this.val$position);
            }
            SystemUtil.hideSoftInput(this.val$name, this.this$0.mContext);
            dialog.dismiss();
        }
    }
}
