/*
 * Handles the confirm button of the verification-code dialog. Blank input gets a toast. Otherwise
 * the keyboard is hidden and, if the network check passes, the entered code is sent to the login
 * client with both account values. The dialog is not dismissed here; it is passed, together with
 * this listener, to VerifyCodeCallback.
 */
package com.lanmeto.anyshare.login.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.util.SystemUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class VerificationCodeConfirmListener
        implements DialogInterface.OnClickListener {
    final VerificationCodeCallback parent;
    final EditText text;
    /**
     * The account supplied by the creator. It is sent next to the trimmed text of the fragment's
     * account field.
     */
    final String account;

    VerificationCodeConfirmListener(VerificationCodeCallback parent, EditText text, String account) {
        this.parent = parent;
        this.text = text;
        this.account = account;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        // Blank or whitespace-only input shows a toast and returns without hiding the keyboard or
        // sending anything.
        if (("" + text.getText()).trim().isEmpty()) {
            ToastHelper.showToastText(parent.parent.fragment.context, "输入不能为空");
            return;
        }
        SystemUtil.hideKeyboard(text, parent.parent.fragment.context);
        // When the check fails, nothing is sent.
        if (NetworkCheckUtils.checkNetworkAndService(parent.parent.fragment.context)) {
            parent.parent.fragment.loginClient.validateSecurityDevice(parent.parent.fragment.context, account,
                    parent.parent.fragment.accountEdit.getText().toString().trim(), text.getText().toString().trim(), new VerifyCodeCallback(this, dialog));
        }
    }
}
