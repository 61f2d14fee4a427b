/*
 * Handles ticks on the download box of the permission dialog built by
 * ShareSetPresenter.showPermissionDialog. If the admin ceiling forbids download, a tick is
 * reverted and the ceiling text is shown in a toast. Whenever download ends up ticked, preview is
 * ticked too. The dialog's confirm button is then recoloured from the state of all three boxes, by
 * the same rule the preview and upload listeners apply.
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

class DownloadCheckListener implements CompoundButton.OnCheckedChangeListener{
    /**
     * presenter supplies the Context for toasts and colours. accessText is the ceiling text from
     * getAccessText, fixed when the dialog opens.
     */
    final ShareSetPresenter presenter;
    final ExternalLinkInfo info;
    final CheckBox downloadBox;
    final String accessText;
    final CheckBox previewBox;
    final CheckBox uploadBox;
    final CustomDialog.Builder dialogBuilder;

    DownloadCheckListener(ShareSetPresenter presenter, ExternalLinkInfo info, CheckBox downloadBox, String accessText, CheckBox previewBox, CheckBox uploadBox, CustomDialog.Builder dialogBuilder) {
        this.presenter = presenter;
        this.info = info;
        this.downloadBox = downloadBox;
        this.accessText = accessText;
        this.previewBox = previewBox;
        this.uploadBox = uploadBox;
        this.dialogBuilder = dialogBuilder;
    }

    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, compoundButton, isChecked);
        // Ceilings 1, 4 and 5 lack the download bit (2), so a tick is reverted with a toast. The
        // setChecked(false) call re-enters here with isChecked false.
        if ((info.getAllowperm() == 1 || info.getAllowperm() == 4 || info.getAllowperm() == 5)) {
            if (isChecked){
                // 做一次条件校验 必须满足管理后台的要求 否则给出提示
                downloadBox.setChecked(false);
                // getAccessText returns an empty string only for ceiling 4 when itemSize > -1.
                if (accessText.length() == 0){
                    ToastHelper.showToast(presenter.context, R.string.share_no_share_can_set_permission);
                }else {
                    ToastHelper.showToastText(presenter.context, String.format(ResourceUtils.getString(R.string.share_admin_limit_can_access_permission, presenter.context), accessText));
                }
            }
        }
        // Reading downloadBox again matters here: after a revert above, the box is unticked, so
        // preview is not forced on. If preview was unticked, ticking it here fires
        // PreviewCheckListener in turn.
        if (isChecked && downloadBox.isChecked()) {
            previewBox.setChecked(true);
        }
        // The button is blue when at least one box is ticked and gray when none is, matching the
        // colour set right after the dialog is shown.
        if (previewBox.isChecked() || downloadBox.isChecked() || uploadBox.isChecked()) {
            dialogBuilder.setPositiveButtonTextColor(ResourceUtils.getColor(R.color.blue_007FFA, presenter.context));
        } else {
            dialogBuilder.setPositiveButtonTextColor(ResourceUtils.getColor(R.color.gray_767578, presenter.context));
        }
    }
}
