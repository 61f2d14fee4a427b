/*
 * Cancel button of the login-failure dialog. It reports the tap to VdsAgent and dismisses the
 * dialog, leaving the login form and the button state as they are.
 */
package com.lanmeto.anyshare.zfive.login.ui;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class LoginFailCancelListener implements DialogInterface.OnClickListener {
    final Five_UserLoginFragment fragment;

    LoginFailCancelListener(Five_UserLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        dialog.dismiss();
    }
}
