/*
 * Blank or space-only input gets a toast and returns without sending anything. Otherwise the
 * keyboard is hidden and the code is submitted, but only if the network check passes.
 * VerifyCodeCallback receives both this listener and the dialog.
 */
package com.lanmeto.anyshare.zfive.login.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.libcommon.zfive.util.Five_SystemUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Confirm button of the second-auth dialog; it sends the entered text through
 * validateSecurityDevice.
 */
class VerificationCodeConfirmListener implements DialogInterface.OnClickListener {
    final String account;
    final SecondAuthCallback callback;
    final EditText text;

    VerificationCodeConfirmListener(SecondAuthCallback secondAuthCallback, EditText editText, String str) {
        this.callback = secondAuthCallback;
        this.text = editText;
        this.account = str;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface d, int result) {
        VdsAgent.onClick(this, d, result);
        // Concatenating with "" turns the Editable into a String; input such as "   " trims to
        // empty and is rejected here.
        if (("" + this.text.getText()).trim().isEmpty()) {
            ToastUtils.showToastText(this.callback.outer.fragment.context, "输入不能为空");
            return;
        }
        Five_SystemUtil.hideSoftInput(this.text, this.callback.outer.fragment.context);
        // With no connection, nothing is sent and this listener shows no message.
        if (NetworkCheckUtils.checkConnection(this.callback.outer.fragment.context)) {
            // Sends the stored account, the trimmed text of the fragment's account field and the
            // trimmed code. The dialog is not dismissed here; it is passed on to
            // VerifyCodeCallback.
            this.callback.outer.fragment.authClient.validateSecurityDevice(this.callback.outer.fragment.context, this.account, this.callback.outer.fragment.accountInput.getText().toString().trim(), this.text.getText().toString().trim(), new VerifyCodeCallback(this, d));
        }
    }
}
