/*
 * Turns the checkbox state of the permission dialog into the perm of presenter.linkSetInfo and,
 * when that perm is allowed, shows the matching label in permissionView. A perm of 0 is replaced
 * by the value captured when the dialog was built, and the dialog stays open. A perm beyond the
 * administrator limit in linkInfo only produces a toast. Only an accepted perm enables
 * presenter.textView, updates the label and dismisses the dialog.
 */
package com.lanmeto.anyshare.share.presenter;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.customview.ASTextView;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.bean.share.ExternalLinkInfo;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Confirm button of the permission dialog. The three boxes are read through
 * applyPermFromBoxes before perm is checked.
 */
class LinkPermConfirmListener implements DialogInterface.OnClickListener {


    final ShareSetPresenter presenter;
    final CheckBox previewBox;
    final CheckBox downloadBox;
    final CheckBox uploadBox;
    /**
     * The perm in effect when the dialog was built; it is put back if the boxes yield 0.
     */
    final int permission;
    final ExternalLinkInfo linkInfo;
    final String permissionMessage;
    final ASTextView permissionView;

    LinkPermConfirmListener(ShareSetPresenter presenter, CheckBox previewBox, CheckBox downloadBox, CheckBox uploadBox, int permission, ExternalLinkInfo linkInfo, String permissionMessage, ASTextView permissionView) {
        this.presenter = presenter;
        this.previewBox = previewBox;
        this.downloadBox = downloadBox;
        this.uploadBox = uploadBox;
        this.permission = permission;
        this.linkInfo = linkInfo;
        this.permissionMessage = permissionMessage;
        this.permissionView = permissionView;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialogInterface, int which) {
        VdsAgent.onClick(this, dialogInterface, which);

        //获取是否勾选下载或上传
        presenter.applyPermFromBoxes(previewBox, downloadBox, uploadBox);

        //设置权限
        if (presenter.linkSetInfo.getPerm() == 0) {
            // This branch neither updates the label nor dismisses the dialog.
            presenter.linkSetInfo.setPerm(permission);
        }
        else {
            // 分享权限值大于管理员设置的分享权限值，抛提示
            boolean isPermExceeded = presenter.isPermExceeded(linkInfo);

            if (isPermExceeded) {
                // An empty permissionMessage selects the generic no-permission toast; otherwise
                // the message is inserted into the admin-limit text.
                if (permissionMessage.length() == 0) {
                    ToastHelper.showToast(presenter.context, R.string.share_no_share_can_set_permission);
                } else {
                    ToastHelper.showToastText(presenter
                            .context, String.format(ResourceUtils.getString(R.string.share_admin_limit_can_access_permission, presenter.context), permissionMessage));
                }
                return;
            }
            presenter.textView.setEnabled(true);
            // Labels exist for 1 (preview only), 3 (default), 4 (upload), 5 (preview and upload)
            // and 7 (preview, download and upload). Any other value, such as 2 or 6, keeps the
            // previous text but still dismisses the dialog.
            switch (presenter.linkSetInfo.getPerm()) {
                case 1:
                    permissionView.setText(ResourceUtils.getString(R.string.share_access_permission_only_preview, presenter.context));
                    break;
                case 3:
                    permissionView.setText(ResourceUtils.getString(R.string.share_access_permission_default, presenter.context));
                    break;
                case 4:
                    permissionView.setText(ResourceUtils.getString(R.string.share_access_permission_upload, presenter.context));
                    break;
                case 5:
                    permissionView.setText(ResourceUtils.getString(R.string.share_access_permission_preview_upload, presenter.context));
                    break;
                case 7:
                    permissionView.setText(ResourceUtils.getString(R.string.share_access_permission_preview_download_upload, presenter.context));
                    break;
            }
            dialogInterface.dismiss();
        }

    }
}
