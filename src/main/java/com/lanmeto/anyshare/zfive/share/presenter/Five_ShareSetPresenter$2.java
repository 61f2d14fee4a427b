package com.lanmeto.anyshare.zfive.share.presenter;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.customview.Five_ASTextView;
import com.lanmeto.anyshare.zfive.util.ToastUtil;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.share.Five_ExternalLinkInfo;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Confirm handler for the access-permission dialog. perm is the value restored when the checked
 * boxes yield 0.
 */
class Five_ShareSetPresenter$2 implements DialogInterface.OnClickListener {
    final ShareSetPresenter presenter;

    final Five_ExternalLinkInfo info;
    
    final CheckBox firstBox;
    
    final CheckBox secondBox;
    
    final CheckBox thirdBox;
    
    final String limitMessage;
    
    final int perm;

    final Five_ASTextView view;
    
    Five_ShareSetPresenter$2(ShareSetPresenter paramShareSetPresenter, CheckBox paramCheckBox1, CheckBox paramCheckBox2, CheckBox paramCheckBox3, int paramInt, Five_ExternalLinkInfo paramFive_ExternalLinkInfo, String paramString, Five_ASTextView paramFive_ASTextView) {
        this.presenter = paramShareSetPresenter;
        this.firstBox = paramCheckBox1;
        this.secondBox = paramCheckBox2;
        this.thirdBox = paramCheckBox3;
        this.perm = paramInt;
        this.info = paramFive_ExternalLinkInfo;
        this.limitMessage = paramString;
        this.view = paramFive_ASTextView;
    }
    
    @Override
    @Instrumented
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        VdsAgent.onClick(this,paramDialogInterface,paramInt);
        // Writes linkSetInfo's perm from the three boxes. Every branch below reads that value.
        this.presenter.setPermFromBoxes(new CheckBox[] { this.firstBox, this.secondBox, this.thirdBox });
        // 0 means not set. The passed-in perm is put back, the label is unchanged and the dialog
        // stays open.
        if (this.presenter.linkSetInfo.getPerm() == 0) {
            this.presenter.linkSetInfo.setPerm(this.perm);
        } else if (this.presenter.isPermissionValid(this.info)) {
            if (this.limitMessage.length() == 0) {
                ToastUtil.show(this.presenter.context,  R.string.share_no_share_can_set_permission);
            } else {
                ToastUtil.show(this.presenter.context, String.format(ResourceUtil.getString(R.string.share_admin_limit_can_access_permission, this.presenter.context), new Object[] { this.limitMessage }));
            } 
        } else {
            // The text view is enabled only when a choice is accepted.
            this.presenter.textView.setEnabled(true);
            // Only perms 1, 3, 4, 5 and 7 change the label. Any other value leaves the text as it
            // is, but the dialog is still dismissed.
            switch (this.presenter.linkSetInfo.getPerm()) {

                case 1:
                    this.view.setText(ResourceUtil.getString(R.string.share_access_permission_only_preview, this.presenter.context));
                    break;

                case 4:
                    this.view.setText(ResourceUtil.getString( R.string.share_access_permission_upload, this.presenter.context));
                    break;

                case 7:
                    this.view.setText(ResourceUtil.getString( R.string.share_access_permission_preview_download_upload, this.presenter.context));
                    break;

                case 3:
                    this.view.setText(ResourceUtil.getString( R.string.share_access_permission_default, this.presenter.context));
                    break;

                case 5:
                    this.view.setText(ResourceUtil.getString( R.string.share_access_permission_preview_upload, this.presenter.context));
                    break;
            }
            paramDialogInterface.dismiss();
        }
    }
}
