package com.lanmeto.anyshare.customview;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.lanmeto.anyshare.R;
import com.lanmeto.libcommon.customview.CustomDialog;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class PreviewPermissionCheckListener implements CompoundButton.OnCheckedChangeListener {
    final CustomDialog.Builder val$builder;
    final CheckBox val$rb_download;
    final CheckBox val$rb_preview;
    final CheckBox val$rb_upload;
    final FileOperateDialogManager this$0;

    PreviewPermissionCheckListener(FileOperateDialogManager this$0, CheckBox downloadBox, CheckBox previewBox, CheckBox uploadBox, CustomDialog.Builder builder) {
        this.this$0 = this$0;
        this.val$rb_download = downloadBox;
        this.val$rb_preview = previewBox;
        this.val$rb_upload = uploadBox;
        this.val$builder = builder;
    }

    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        // Download requires preview. Clearing preview also clears download, which runs the
        // download listener as well.
        if (!isChecked) {
            this.val$rb_download.setChecked(false);
        }
        // OK turns grey while no box is checked, matching the OK handler, which ignores a zero
        // permission.
        if (this.val$rb_preview.isChecked() || this.val$rb_download.isChecked() || this.val$rb_upload.isChecked()) {
            this.val$builder.setPositiveButtonTextColor(ResourceUtils.getColor2(R.color.blue_007FFA, this.this$0.mContext));
        } else {
            this.val$builder.setPositiveButtonTextColor(ResourceUtils.getColor2(R.color.gray_767578, this.this$0.mContext));
        }
    }
}
