/*
 * Confirms a new expiry for a share link: when online it shows loading and resends the link with
 * its open state and permission unchanged and the end time taken from the manager; offline it only
 * closes the dialog.
 */
package com.lanmeto.anyshare.zfive.customview;

import android.content.DialogInterface;

import com.lanmeto.anyshare.zfive.customview.manager.Five_ShareInfo;
import com.lanmeto.anyshare.zfive.share.ui.Five_ShareActivity;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.example.asacpubliclibrary.zfive.bean.share.Five_LinkInfo;
import com.example.asacpubliclibrary.zfive.client.FileShareClient;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 使用期限
 */
class LinkExpireConfirmListener implements DialogInterface.OnClickListener {
    /**
     * All fields are set by the code that builds this listener; linkInfo supplies the values that
     * are kept.
     */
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

        if (NetworkCheckUtils.checkConnection(manager.context)) {
            shareActivity.showLoading();
            // expireTime is multiplied by 1000L in long arithmetic, e.g. 86400 becomes 86400000.
            linkClient.setLink(linkId, linkInfo.getIsOpen(),
                    manager.expireTime * 1000L, linkInfo.getPerm(), -1, new LinkExpireCallback(this, dialogInterface));
        } else {
            dialogInterface.dismiss();
        }
    }
}
