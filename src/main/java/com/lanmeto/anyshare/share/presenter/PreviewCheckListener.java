/*
 * Handles ticks on the preview box of the permission dialog. Under admin ceiling 4, a tick is
 * reverted with a toast. Unticking preview, whether by the user or by that revert, also unticks
 * download. The confirm button colour is then recomputed from all three boxes.
 */
package com.lanmeto.anyshare.share.presenter;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.customview.CustomDialog;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.bean.share.ExternalLinkInfo;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class PreviewCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ShareSetPresenter presenter;
    final ExternalLinkInfo info;
    final CheckBox previewBox;
    final String accessText;
    final CheckBox downloadBox;
    final CheckBox uploadBox;
    final CustomDialog.Builder dialogBuilder;

    PreviewCheckListener(ShareSetPresenter presenter, ExternalLinkInfo info, CheckBox previewBox, String accessText, CheckBox downloadBox, CheckBox uploadBox, CustomDialog.Builder dialogBuilder) {
        this.presenter = presenter;
        this.info = info;
        this.previewBox = previewBox;
        this.accessText = accessText;
        this.downloadBox = downloadBox;
        this.uploadBox = uploadBox;
        this.dialogBuilder = dialogBuilder;
    }

    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, compoundButton, isChecked);
        // Only ceiling 4 forbids preview; under ceilings 1, 3, 5 and 7 a tick stands.
        if (isChecked){
            // 做一次条件校验 必须满足管理后台的要求 否则给出提示
            if (info.getAllowperm() == 4){
                // This call re-enters the listener with isChecked false, which runs the untick
                // path below.
                previewBox.setChecked(false);
                // getAccessText returns an empty string only for ceiling 4 when itemSize > -1.
                if (accessText.length() == 0){
                    ToastHelper.showToast(presenter.context, R.string.share_no_share_can_set_permission);
                }else {
                    ToastHelper.showToastText(presenter.context, String.format(ResourceUtils.getString(R.string.share_admin_limit_can_access_permission, presenter.context), accessText));
                }
            }
        }
        // applyPermFromBoxes ignores download without preview, so the pair is kept consistent
        // here. DownloadCheckListener does the reverse by ticking preview.
        if (!isChecked) {
            downloadBox.setChecked(false);
        }
        // The button is blue when any box is ticked and gray when none is.
        if (previewBox.isChecked() || downloadBox.isChecked() || uploadBox.isChecked()) {
            dialogBuilder.setPositiveButtonTextColor(ResourceUtils.getColor(R.color.blue_007FFA, presenter.context));
        } else {
            dialogBuilder.setPositiveButtonTextColor(ResourceUtils.getColor(R.color.gray_767578, presenter.context));
        }
    }
}
