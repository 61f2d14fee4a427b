/*
 * Confirms link permissions chosen with three check boxes: it stores the combined value in the
 * manager, and if that value is nonzero and the device is online, resends the link with the new
 * permission and its existing open state and end time.
 */
package com.lanmeto.anyshare.zfive.customview;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.lanmeto.anyshare.zfive.customview.manager.Five_ShareInfo;
import com.lanmeto.anyshare.zfive.share.ui.Five_ShareActivity;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.example.asacpubliclibrary.zfive.bean.share.Five_LinkInfo;
import com.example.asacpubliclibrary.zfive.client.FileShareClient;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class LinkPermissionConfirmListener implements DialogInterface.OnClickListener {
    /**
     * Passed to updatePermission in this order, so the order decides the resulting value.
     */
    CheckBox firstCheckBox;
    CheckBox secondCheckBox;
    CheckBox thirdCheckBox;

    Five_ShareActivity shareActivity;

    FileShareClient linkClient;
    String linkId;
    Five_LinkInfo linkInfo;
    Five_ShareInfo shareInfo;
    Five_ASTextView textView;

    Five_FileOperateDialogManager manager;

    @Override
    @Instrumented
    public void onClick(DialogInterface dialogInterface, int which) {
        VdsAgent.onClick(this,dialogInterface,which);
        manager.updatePermission(firstCheckBox, secondCheckBox, thirdCheckBox);
        // A zero result (first and third unchecked) sends nothing and does not dismiss the dialog
        // here.
        if (manager.permission != 0) {
            if (NetworkCheckUtils.checkConnection(manager.context)) {
                shareActivity.showLoading();
                linkClient.setLink(linkId, linkInfo.getIsOpen(), linkInfo.getEndtime(),
                        manager.permission, -1, new LinkPermissionCallback(this, dialogInterface));
            } else {
                dialogInterface.dismiss();
            }
        }
    }
}
