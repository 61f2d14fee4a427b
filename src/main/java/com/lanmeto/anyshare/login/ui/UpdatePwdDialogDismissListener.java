/*
 * Dialog button listener that passes the click to VdsAgent and then dismisses the dialog,
 * whichever button was pressed; it keeps the UpdatePwdCallback it was built with.
 */
package com.lanmeto.anyshare.login.ui;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 关闭修改密码结果对话框
 */
class UpdatePwdDialogDismissListener implements DialogInterface.OnClickListener {

    final UpdatePwdCallback callback;

    UpdatePwdDialogDismissListener(UpdatePwdCallback callback) {
        this.callback = callback;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        dialog.dismiss();
    }
}
