package com.lanmeto.anyshare.customview;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.lanmeto.anyshare.R;
import com.lanmeto.libcommon.customview.CustomDialog;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class DownloadPermissionCheckListener implements CompoundButton.OnCheckedChangeListener {
    final CustomDialog.Builder val$builder;
    final CheckBox val$rb_download;
    final CheckBox val$rb_preview;
    final CheckBox val$rb_upload;
    final FileOperateDialogManager this$0;

    DownloadPermissionCheckListener(FileOperateDialogManager this$0, CheckBox previewBox, CheckBox downloadBox, CheckBox uploadBox, CustomDialog.Builder builder) {
        this.this$0 = this$0;
        this.val$rb_preview = previewBox;
        this.val$rb_download = downloadBox;
        this.val$rb_upload = uploadBox;
        this.val$builder = builder;
    }

    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        // Checking download also checks preview, which runs the preview listener. Unchecking
        // download leaves preview as it is.
        if (isChecked) {
            this.val$rb_preview.setChecked(true);
        }
        // Same colour rule as the preview listener: blue while any box is checked, grey when none
        // is.
        if (this.val$rb_preview.isChecked() || this.val$rb_download.isChecked() || this.val$rb_upload.isChecked()) {
            this.val$builder.setPositiveButtonTextColor(ResourceUtils.getColor2(R.color.blue_007FFA, this.this$0.mContext));
        } else {
            this.val$builder.setPositiveButtonTextColor(ResourceUtils.getColor2(R.color.gray_767578, this.this$0.mContext));
        }
    }
}
