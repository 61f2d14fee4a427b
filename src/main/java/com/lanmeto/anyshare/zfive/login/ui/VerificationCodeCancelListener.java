/*
 * Cancel button of the verification-code dialog, which reaches the login fragment through
 * SecondAuthCallback's outer field. It re-enables the login button, closes the dialog and the
 * keyboard, then empties the stored user id and token.
 */
package com.lanmeto.anyshare.zfive.login.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.lanmeto.libcommon.zfive.util.Five_SystemUtil;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class VerificationCodeCancelListener implements DialogInterface.OnClickListener {
    final SecondAuthCallback callback;
    final EditText text;

    VerificationCodeCancelListener(SecondAuthCallback secondAuthCallback, EditText editText) {
        this.callback = secondAuthCallback;
        this.text = editText;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int id) {
        VdsAgent.onClick(this, dialog, id);
        this.callback.outer.fragment.setLoginEnabled(true);
        dialog.dismiss();
        Five_SystemUtil.hideSoftInput(this.text, this.callback.outer.fragment.context);
        // Once both values are blanked, code reading preferences finds no user id or token after
        // the second step is abandoned.
        PreferenceUtil.setUserId(this.callback.outer.fragment.context, "");
        PreferenceUtil.setToken(this.callback.outer.fragment.context, "");
    }
}
