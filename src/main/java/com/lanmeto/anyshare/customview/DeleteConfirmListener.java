/*
 * Handles the OK button of the delete confirmation dialog that
 * FileOperateDialogManager.alertdeleteDialog builds. When a click listener is registered and the
 * network check passes, it forwards either the whole selection or the single item to that
 * listener, then closes the dialog.
 */
package com.lanmeto.anyshare.customview;

import android.content.DialogInterface;

import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final ANObjectItem info;
    final ArrayList selectedList;
    final FileOperateDialogManager manager;

    DeleteConfirmListener(FileOperateDialogManager manager, ArrayList selectedList, ANObjectItem info) {
        this.manager = manager;
        this.selectedList = selectedList;
        this.info = info;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        if (this.manager.fileOperateClickListner != null) {
            if (NetworkCheckUtils.checkNetworkAndService(this.manager.mContext)) {
                // A non-null selection takes priority, so a batch delete is sent even if info is
                // also set.
                if (this.selectedList != null) {
                    this.manager.fileOperateClickListner.deleteFileListClick(this.selectedList);
                } else {
                    this.manager.fileOperateClickListner.deleteFileClick(this.info);
                }
            } else {
                dialog.dismiss();
            }
        }
        // Runs on every path, so the dialog also closes when no listener is registered.
        dialog.dismiss();
    }
}
