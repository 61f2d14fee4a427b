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
 * edit box is never touched.
 */
class UploadCheckListener implements CompoundButton.OnCheckedChangeListener{
    final ShareSetPresenter presenter;
    final Five_ExternalLinkInfo linkInfo;
    final CheckBox linkPermAdminLimit;
    final String linkPermAdminLimitTips;
    final CheckBox linkPermEdit;
    final CheckBox linkPermPreview;
    final Five_CustomDialog.Builder mBuilderShare;

    UploadCheckListener(ShareSetPresenter mPresenter,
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
        boolean success;
        // success is true only for allowperm 1 or 3.
        if (this.linkInfo.getAllowperm() != 1 && this.linkInfo.getAllowperm() != 3) {
            success = false;
        } else {
            success = true;
        }
        // This fires only when the box was checked. Unchecking never shows a toast.
        if (success && b) {
            this.linkPermAdminLimit.setChecked(false);
            // Empty tips give the generic message. Otherwise the tips are formatted into the
            // admin-limit message.
            if (this.linkPermAdminLimitTips.length() == 0) {
                ToastUtils.showToastRes(this.presenter.context, R.string.share_no_share_can_set_permission);
            } else {
                ToastUtils.showToastText(this.presenter.context, String.format(ResourceUtil.getString3(R.string.share_admin_limit_can_access_permission, this.presenter.context), this.linkPermAdminLimitTips));
            }
        }
        // The button turns blue if any box is checked and gray if all three are clear.
        if (this.linkPermEdit.isChecked() || this.linkPermPreview.isChecked() || this.linkPermAdminLimit.isChecked()) {
            this.mBuilderShare.setPositiveButtonTextColor(ResourceUtil.getColor3(R.color.blue_007FFA, this.presenter.context));
        } else {
            this.mBuilderShare.setPositiveButtonTextColor(ResourceUtil.getColor3(R.color.gray_767578, this.presenter.context));
        }
    }
}
