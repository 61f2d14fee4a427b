/*
 * Handles toggles of the preview checkbox in the access-permission dialog that
 * ShareSetPresenter.showPermissionDialog builds. It keeps three rules. When the link's allowperm
 * is 4, checking preview is undone and a toast is shown. Unchecking preview also unchecks
 * download. After every change, the dialog's positive button turns grey when no box is checked and
 * blue otherwise. It shares the three boxes and the dialog builder with the download and upload
 * listeners created in the same method.
 */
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

class PreviewCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final ShareSetPresenter presenter;
    final Five_ExternalLinkInfo linkInfo;
    final CheckBox previewBox;
    final String shareNote;
    final CheckBox downloadBox;
    final CheckBox uploadBox;
    final Five_CustomDialog.Builder dialogBuilder;

    PreviewCheckListener(ShareSetPresenter presenter, Five_ExternalLinkInfo linkInfo, CheckBox previewBox, String shareNote,
                            CheckBox downloadBox, CheckBox uploadBox, Five_CustomDialog.Builder dialogBuilder) {
        super();
        this.presenter = presenter;
        this.linkInfo = linkInfo;
        this.previewBox = previewBox;
        this.shareNote = shareNote;
        this.downloadBox = downloadBox;
        this.uploadBox = uploadBox;
        this.dialogBuilder = dialogBuilder;
    }

    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton compoundbutton, boolean isChecked) {
        // The event is passed to the GrowingIO agent before any of this listener's own rules run.
        VdsAgent.onCheckedChanged(this, compoundbutton, isChecked);
        // Unchecking here fires this listener again with isChecked false, which also clears download.
        if (linkInfo.getAllowperm() == 4 && isChecked) {
            previewBox.setChecked(false);
            // The note comes from getPermissionText, which returns an empty string for allowperm 4
            // when itemSize is above -1. That case gets the fixed message; any other note is
            // formatted into the admin-limit message.
            if (shareNote.length() == 0) {
                ToastUtils.showToastRes(presenter.context, R.string.share_no_share_can_set_permission);
            } else {
                ToastUtils.showToastText(presenter.context, String.format(ResourceUtil.getString(R.string.share_admin_limit_can_access_permission, presenter.context), shareNote));
            }
        }
        if (!isChecked) {
            // Changing the state here fires the DownloadCheckListener registered on downloadBox,
            // so its rules run inside this call.
            downloadBox.setChecked(false);
        }
        if (!previewBox.isChecked() && !downloadBox.isChecked() && !uploadBox.isChecked()) {
            dialogBuilder.setPositiveButtonTextColor(ResourceUtil.getColor(R.color.gray_767578, presenter.context));
        } else {
            dialogBuilder.setPositiveButtonTextColor(ResourceUtil.getColor(R.color.blue_007FFA, presenter.context));
        }

    }
}
