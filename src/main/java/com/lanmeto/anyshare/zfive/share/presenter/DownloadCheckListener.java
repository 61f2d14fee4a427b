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
 * Listener for the admin-limit permission box of the share dialog. It holds the same fields as
 * UploadCheckListener, but it accepts allowperm 1, 4 and 5 and also forces the edit box on.
 */
class DownloadCheckListener implements CompoundButton.OnCheckedChangeListener{
    final ShareSetPresenter presenter;
    final Five_ExternalLinkInfo linkInfo;
    final CheckBox linkPermAdminLimit;
    final String linkPermAdminLimitTips;
    final CheckBox linkPermEdit;
    final CheckBox linkPermPreview;
    final Five_CustomDialog.Builder mBuilderShare;

    DownloadCheckListener(ShareSetPresenter mPresenter,
                            Five_ExternalLinkInfo external_ExternalLinkInfo,
                            CheckBox checkBox,
                            String tips,
                            CheckBox checkBox1,
                            CheckBox checkBox2,
                            Five_CustomDialog.Builder builder) {
        this.presenter = mPresenter;
        this.linkInfo = external_ExternalLinkInfo;
        this.linkPermAdminLimit = checkBox;
        this.linkPermAdminLimitTips = tips;
        this.linkPermEdit = checkBox1;
        this.linkPermPreview = checkBox2;
        this.mBuilderShare = builder;
    }

    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        VdsAgent.onCheckedChanged(this, compoundButton, b);
        // For allowperm values other than 1, 4 and 5 the first branch is empty, so there is no
        // reset and no toast. For those three values, checking the box unchecks the admin-limit
        // box again and shows a toast.
        if (linkInfo.getAllowperm()!= 1 && this.linkInfo.getAllowperm() != 4 && this.linkInfo.getAllowperm() != 5){
        } else if (b) {
            this.linkPermAdminLimit.setChecked(false);
            // Empty tips fall back to a generic message. Otherwise the tips fill the placeholder
            // of the format string.
            if (this.linkPermAdminLimitTips.length() == 0) {
                ToastUtils.showToastRes(this.presenter.context, R.string.share_no_share_can_set_permission);
            } else {
                ToastUtils.showToastText(this.presenter.context, String.format(ResourceUtil.getString3(R.string.share_admin_limit_can_access_permission, this.presenter.context), this.linkPermAdminLimitTips));
            }
        }
        // A kept check turns the edit box on; a check reset above does not.
        if (b && this.linkPermAdminLimit.isChecked()) {
            this.linkPermEdit.setChecked(true);
        }
        // The dialog builder gets blue when at least one of the three boxes is checked, and gray
        // when none is.
        if (this.linkPermEdit.isChecked() || this.linkPermAdminLimit.isChecked() || this.linkPermPreview.isChecked()) {
            this.mBuilderShare.setPositiveButtonTextColor(ResourceUtil.getColor3(R.color.blue_007FFA, this.presenter.context));
        } else {
            this.mBuilderShare.setPositiveButtonTextColor(ResourceUtil.getColor3(R.color.gray_767578, this.presenter.context));
        }
    }
}
