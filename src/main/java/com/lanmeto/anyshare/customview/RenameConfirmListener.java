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
    final EditText name;
    final ANObjectItem fileModel;
    final int position;
    final FileOperateDialogManager manager;

    RenameConfirmListener(FileOperateDialogManager manager, EditText name, ANObjectItem fileModel, int position) {
        this.manager = manager;
        this.name = name;
        this.fileModel = fileModel;
        this.position = position;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        String newName = ("" + this.name.getText()).trim();
        if (newName.isEmpty()) {
            ToastHelper.showToast(this.manager.mContext, R.string.operate_name_can_not_empty);
        } else if (newName.equals(this.fileModel.docname)) {
            ToastHelper.showToast(this.manager.mContext, R.string.operate_name_can_not_same);
        } else if (newName.endsWith(".")) {
            // Size -1 marks a folder; it only picks the wording.
            if (this.fileModel.size == -1) {
                ToastHelper.showToast(this.manager.mContext, R.string.folder_name_cannot_endwith_point);
            } else {
                ToastHelper.showToast(this.manager.mContext, R.string.file_name_cannot_endwith_point);
            }
        } else {
            // The dialog closes even when no listener is set.
            if (this.manager.fileOperateClickListner != null) {
                this.manager.fileOperateClickListner.renameClick(newName, this.fileModel, this.position);
            }
            SystemUtil.hideSoftInput(this.name, this.manager.mContext);
            dialog.dismiss();
        }
    }
}
