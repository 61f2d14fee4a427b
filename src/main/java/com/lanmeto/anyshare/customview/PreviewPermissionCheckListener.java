/*
 * A checked-change listener for the preview box of a permission dialog that holds all three boxes
 * and the dialog builder. It enforces that download needs preview, then recolours the builder's OK
 * text from the current state of every box.
 */
package com.lanmeto.anyshare.customview;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.lanmeto.anyshare.R;
import com.lanmeto.libcommon.customview.CustomDialog;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class PreviewPermissionCheckListener implements CompoundButton.OnCheckedChangeListener {
    final CustomDialog.Builder builder;
    final CheckBox downloadBox;
    final CheckBox previewBox;
    final CheckBox uploadBox;
    final FileOperateDialogManager manager;

    /**
     * The parameter order is download, preview, upload, while UploadPermissionCheckListener takes
     * preview first. Swapping the arguments here would clear the wrong box.
     */
    PreviewPermissionCheckListener(FileOperateDialogManager manager, CheckBox downloadBox, CheckBox previewBox, CheckBox uploadBox, CustomDialog.Builder builder) {
        this.manager = manager;
        this.downloadBox = downloadBox;
        this.previewBox = previewBox;
        this.uploadBox = uploadBox;
        this.builder = builder;
    }

    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        // Download requires preview. Clearing preview also clears download, which runs the
        // download listener as well.
        if (!isChecked) {
            // Checking preview never checks download; only the clearing direction is linked.
            this.downloadBox.setChecked(false);
        }
        // OK turns grey while no box is checked, matching the OK handler, which ignores a zero
        // permission.
        if (this.previewBox.isChecked() || this.downloadBox.isChecked() || this.uploadBox.isChecked()) {
            this.builder.setPositiveButtonTextColor(ResourceUtils.getColor(R.color.blue_007FFA, this.manager.mContext));
        } else {
            this.builder.setPositiveButtonTextColor(ResourceUtils.getColor(R.color.gray_767578, this.manager.mContext));
        }
    }
}
