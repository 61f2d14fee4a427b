/*
 * Confirm button of the link-permission dialog. It rebuilds the permission in
 * presenter.linkSetInfo from the preview, download and upload boxes. It then does one of three
 * things: restores an earlier value, rejects the choice with a toast, or accepts it, updates the
 * label and closes the dialog. presenter.isPermissionValid(info) decides rejection, and
 * limitMessage supplies the admin-limit text shown in the toast.
 */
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

class Five_LinkPermConfirmListener implements DialogInterface.OnClickListener {
    final ShareSetPresenter presenter;

    final Five_ExternalLinkInfo info;
    
    final CheckBox previewBox;
    
    final CheckBox downloadBox;
    
    final CheckBox uploadBox;
    
    final String limitMessage;
    
    /**
     * Fallback written back when the boxes produce perm 0.
     */
    final int perm;

    final Five_ASTextView view;
    
    Five_LinkPermConfirmListener(ShareSetPresenter presenter, CheckBox previewBox, CheckBox downloadBox, CheckBox uploadBox, int perm, Five_ExternalLinkInfo info, String limitMessage, Five_ASTextView view) {
        this.presenter = presenter;
        this.previewBox = previewBox;
        this.downloadBox = downloadBox;
        this.uploadBox = uploadBox;
        this.perm = perm;
        this.info = info;
        this.limitMessage = limitMessage;
        this.view = view;
    }
    
    @Override
    @Instrumented
    public void onClick(DialogInterface dialogInterface, int which) {
        VdsAgent.onClick(this,dialogInterface,which);
        // The box order is preview, download, upload; setPermFromBoxes writes the result into
        // linkSetInfo.
        this.presenter.setPermFromBoxes(new CheckBox[] { this.previewBox, this.downloadBox, this.uploadBox });
        // Perm 0 restores the fallback but neither updates the label nor dismisses, so the dialog
        // stays open.
        if (this.presenter.linkSetInfo.getPerm() == 0) {
            this.presenter.linkSetInfo.setPerm(this.perm);
        } else if (this.presenter.isPermissionValid(this.info)) {
            // An empty limitMessage selects the generic toast; otherwise the message is inserted
            // into the admin-limit text.
            if (this.limitMessage.length() == 0) {
                ToastUtil.show(this.presenter.context,  R.string.share_no_share_can_set_permission);
            } else {
                ToastUtil.show(this.presenter.context, String.format(ResourceUtil.getString(R.string.share_admin_limit_can_access_permission, this.presenter.context), new Object[] { this.limitMessage }));
            } 
        } else {
            this.presenter.textView.setEnabled(true);
            // Only the values 1, 3, 4, 5 and 7 change the label. Any other value, such as 2 or 6,
            // leaves the old text but still enables textView and dismisses the dialog.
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
            dialogInterface.dismiss();
        }
    }
}
