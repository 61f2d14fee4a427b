/*
 * Confirm button of the login-failure dialog. It dismisses the dialog and opens
 * Five_UpdatePwdActivity with the trimmed account and password from the fragment's fields as
 * extras. The host Five_LoginActivity starts it and then runs slideNext for the transition.
 */
package com.lanmeto.anyshare.zfive.login.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class LoginFailUpdatePwdListener implements DialogInterface.OnClickListener {
    final Five_UserLoginFragment fragment;

    LoginFailUpdatePwdListener(Five_UserLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        dialog.dismiss();
        Intent intent = new Intent(this.fragment.context, Five_UpdatePwdActivity.class);
        intent.putExtra("account", this.fragment.accountInput.getText().toString().trim());
        intent.putExtra("password", this.fragment.passwordInput.getText().toString().trim());
        ((Five_LoginActivity) this.fragment.activity).startActivity(intent);
        ((Five_LoginActivity) this.fragment.activity).slideNext();
    }
}
