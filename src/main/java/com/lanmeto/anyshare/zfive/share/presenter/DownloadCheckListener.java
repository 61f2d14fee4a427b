package com.lanmeto.anyshare.zfive.share.presenter;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.libcommon.zfive.customview.Five_CustomDialog;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.share.Five_ExternalLinkInfo;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Listener for the download box of the share dialog. It holds the same fields as
 * UploadCheckListener, but it accepts allowperm 1, 4 and 5 and also forces the preview box on.
 */
class DownloadCheckListener implements CompoundButton.OnCheckedChangeListener{
    final ShareSetPresenter presenter;
    final Five_ExternalLinkInfo linkInfo;
    final CheckBox downloadBox;
    final String shareNote;
    final CheckBox previewBox;
    final CheckBox uploadBox;
    final Five_CustomDialog.Builder dialogBuilder;

    DownloadCheckListener(ShareSetPresenter presenter,
                            Five_ExternalLinkInfo linkInfo,
                            CheckBox downloadBox,
                            String shareNote,
                            CheckBox previewBox,
                            CheckBox uploadBox,
                            Five_CustomDialog.Builder dialogBuilder) {
        this.presenter = presenter;
        this.linkInfo = linkInfo;
        this.downloadBox = downloadBox;
        this.shareNote = shareNote;
        this.previewBox = previewBox;
        this.uploadBox = uploadBox;
        this.dialogBuilder = dialogBuilder;
    }

    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, compoundButton, isChecked);
        // For allowperm values other than 1, 4 and 5 the first branch is empty, so there is no
        // reset and no toast. For those three values, checking the box unchecks the download
        // box again and shows a toast.
        if (linkInfo.getAllowperm()!= 1 && this.linkInfo.getAllowperm() != 4 && this.linkInfo.getAllowperm() != 5){
        } else if (isChecked) {
            this.downloadBox.setChecked(false);
            // Empty shareNote falls back to a generic message; otherwise it fills the placeholder
            // of the format string.
            if (this.shareNote.length() == 0) {
                ToastUtils.showToastRes(this.presenter.context, R.string.share_no_share_can_set_permission);
            } else {
                ToastUtils.showToastText(this.presenter.context, String.format(ResourceUtil.getString(R.string.share_admin_limit_can_access_permission, this.presenter.context), this.shareNote));
            }
        }
        // A kept check turns the preview box on; a check reset above does not.
        if (isChecked && this.downloadBox.isChecked()) {
            this.previewBox.setChecked(true);
        }
        // The dialog builder gets blue when at least one of the three boxes is checked, and gray
        // when none is.
        if (this.previewBox.isChecked() || this.downloadBox.isChecked() || this.uploadBox.isChecked()) {
            this.dialogBuilder.setPositiveButtonTextColor(ResourceUtil.getColor(R.color.blue_007FFA, this.presenter.context));
        } else {
            this.dialogBuilder.setPositiveButtonTextColor(ResourceUtil.getColor(R.color.gray_767578, this.presenter.context));
        }
    }
}
