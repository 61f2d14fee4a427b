/*
 * Guards the upload checkbox of a share dialog. A new check is undone, with a toast built from the
 * share note, when the link's allowperm refuses upload. After every change, the dialog's positive
 * button turns blue if any of the three permission boxes is checked, and gray if none is. The
 * boxes, link info, note and builder all come from the caller and are read afresh on each event.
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

/**
 * Same fields as DownloadCheckListener. Here only allowperm 1 or 3 triggers the reset, and the
 * preview box is never touched.
 */
class UploadCheckListener implements CompoundButton.OnCheckedChangeListener{
    final ShareSetPresenter presenter;
    final Five_ExternalLinkInfo linkInfo;
    final CheckBox uploadBox;
    final String shareNote;
    final CheckBox previewBox;
    final CheckBox downloadBox;
    /**
     * Builder of the dialog holding these boxes; only its positive-button text colour is changed
     * here.
     */
    final Five_CustomDialog.Builder dialogBuilder;

    UploadCheckListener(ShareSetPresenter presenter,
                         Five_ExternalLinkInfo linkInfo,
                         CheckBox uploadBox,
                         String shareNote,
                         CheckBox previewBox,
                         CheckBox downloadBox,
                         Five_CustomDialog.Builder dialogBuilder) {
        this.presenter = presenter;
        this.linkInfo = linkInfo;
        this.uploadBox = uploadBox;
        this.shareNote = shareNote;
        this.previewBox = previewBox;
        this.downloadBox = downloadBox;
        this.dialogBuilder = dialogBuilder;
    }

    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Reports the event to the GrowingIO agent before any handling.
        VdsAgent.onCheckedChanged(this, compoundButton, isChecked);
        boolean uploadRefused;
        // uploadRefused is true only for allowperm 1 or 3.
        if (this.linkInfo.getAllowperm() != 1 && this.linkInfo.getAllowperm() != 3) {
            uploadRefused = false;
        } else {
            uploadRefused = true;
        }
        if (uploadRefused && isChecked) {
            // setChecked notifies the box's change listener. When that listener is this one, the
            // nested call gets isChecked false, skips the reset and only recolours the button.
            this.uploadBox.setChecked(false);
            // Empty shareNote gives the generic message. Otherwise shareNote is formatted into the
            // admin-limit message.
            if (this.shareNote.length() == 0) {
                ToastUtils.showToastRes(this.presenter.context, R.string.share_no_share_can_set_permission);
            } else {
                ToastUtils.showToastText(this.presenter.context, String.format(ResourceUtil.getString(R.string.share_admin_limit_can_access_permission, this.presenter.context), this.shareNote));
            }
        }
        // This check runs after the possible reset, so a refused check is not counted. Example:
        // only upload was just checked with allowperm 3; all three boxes now read false and the
        // button turns gray.
        if (this.previewBox.isChecked() || this.downloadBox.isChecked() || this.uploadBox.isChecked()) {
            this.dialogBuilder.setPositiveButtonTextColor(ResourceUtil.getColor(R.color.blue_007FFA, this.presenter.context));
        } else {
            this.dialogBuilder.setPositiveButtonTextColor(ResourceUtil.getColor(R.color.gray_767578, this.presenter.context));
        }
    }
}
