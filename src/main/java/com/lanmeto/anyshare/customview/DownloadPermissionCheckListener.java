/*
 * Reacts to the download checkbox in the link access-permission dialog. Checking download also
 * checks preview. The dialog's positive button text turns blue when preview, download or upload is
 * checked, and gray when none is. It shares its boxes and builder with the preview and upload
 * listeners that alertVisitPermDialog attaches.
 */
package com.lanmeto.anyshare.customview;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.lanmeto.anyshare.R;
import com.lanmeto.libcommon.customview.CustomDialog;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class DownloadPermissionCheckListener implements CompoundButton.OnCheckedChangeListener {
    final CustomDialog.Builder builder;
    final CheckBox downloadBox;
    final CheckBox previewBox;
    final CheckBox uploadBox;
    final FileOperateDialogManager manager;

    DownloadPermissionCheckListener(FileOperateDialogManager manager, CheckBox previewBox, CheckBox downloadBox, CheckBox uploadBox, CustomDialog.Builder builder) {
        this.manager = manager;
        this.previewBox = previewBox;
        this.downloadBox = downloadBox;
        this.uploadBox = uploadBox;
        this.builder = builder;
    }

    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        // Download implies preview, so turning download on forces preview on; turning download off
        // leaves preview as it is.
        if (isChecked) {
            this.previewBox.setChecked(true);
        }
        // Gray marks the case where all three boxes are off, which getVisitPerState turns into 0,
        // a state LinkPermissionConfirmListener does not send.
        if (this.previewBox.isChecked() || this.downloadBox.isChecked() || this.uploadBox.isChecked()) {
            this.builder.setPositiveButtonTextColor(ResourceUtils.getColor(R.color.blue_007FFA, this.manager.mContext));
        } else {
            this.builder.setPositiveButtonTextColor(ResourceUtils.getColor(R.color.gray_767578, this.manager.mContext));
        }
    }
}
