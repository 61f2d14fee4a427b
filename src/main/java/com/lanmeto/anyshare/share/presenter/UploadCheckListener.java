/*
 * Handles ticks on the upload box of the permission dialog. Under admin ceilings 1 and 3, a tick
 * is reverted and the ceiling text is shown in a toast. Otherwise upload changes freely, with no
 * effect on the preview or download boxes. Each change ends by recolouring the dialog's confirm
 * button.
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

class UploadCheckListener implements CompoundButton.OnCheckedChangeListener{
    /**
     * showPermissionDialog hands in all fields: the three boxes and the builder belong to the one
     * open dialog, and accessText is computed once per dialog.
     */
    final ShareSetPresenter presenter;
    final ExternalLinkInfo info;

    final CheckBox uploadBox;
    final String accessText;
    final CheckBox previewBox;
    final CheckBox downloadBox;
    final CustomDialog.Builder dialogBuilder;

    UploadCheckListener(ShareSetPresenter presenter, ExternalLinkInfo info, CheckBox uploadBox, String accessText, CheckBox previewBox, CheckBox downloadBox, CustomDialog.Builder dialogBuilder) {
        this.presenter = presenter;
        this.info = info;
        this.uploadBox = uploadBox;
        this.accessText = accessText;
        this.previewBox = previewBox;
        this.downloadBox = downloadBox;
        this.dialogBuilder = dialogBuilder;
    }

    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The event is handed to VdsAgent before any handling.
        VdsAgent.onCheckedChanged(this, compoundButton, isChecked);
        // Ceilings 1 and 3 lack the upload bit (4), so a tick is reverted with a toast. The
        // setChecked(false) call re-enters here with isChecked false.
        if ((info.getAllowperm() == 1 || info.getAllowperm() == 3)) {
            if (isChecked){
                // 做一次条件校验 必须满足管理后台的要求 否则给出提示
                uploadBox.setChecked(false);
                // getAccessText returns an empty string only for ceiling 4 when itemSize > -1.
                if (accessText.length() == 0){
                    ToastHelper.showToast(presenter.context, R.string.share_no_share_can_set_permission);
                }else {
                    ToastHelper.showToastText(presenter.context, String.format(ResourceUtils.getString(R.string.share_admin_limit_can_access_permission, presenter.context), accessText));
                }

            }
        }

        // Reached on every change, including the nested call from the revert, so the colour
        // reflects the final tick state: blue if any box is ticked, gray if none.
        if (previewBox.isChecked() || downloadBox.isChecked() || uploadBox.isChecked()) {
            dialogBuilder.setPositiveButtonTextColor(ResourceUtils.getColor(R.color.blue_007FFA, presenter.context));
        } else {
            dialogBuilder.setPositiveButtonTextColor(ResourceUtils.getColor(R.color.gray_767578, presenter.context));
        }
    }
}
