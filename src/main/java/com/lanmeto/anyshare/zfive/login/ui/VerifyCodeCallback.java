/*
 * Reports the outcome of submitting a verification code. Success closes the dialog and completes
 * login with the user info and auth info reached through the confirm listener and its
 * SecondAuthCallback. An error leaves the dialog open and only shows a message.
 */
package com.lanmeto.anyshare.zfive.login.ui;

import android.content.DialogInterface;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.client.LoginClient;

class VerifyCodeCallback implements LoginClient.SecurityDeviceCallback {
    final VerificationCodeConfirmListener outer;
    final DialogInterface dialog;

    VerifyCodeCallback(VerificationCodeConfirmListener outer, DialogInterface dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess() {
        dialog.dismiss();
        outer.callback.outer.fragment.onLoginSuccess(outer.callback.userInfo, outer.callback.outer.authInfo);
    }

    @Override
    public void onError(FileDetail fileDetail) {
        if (fileDetail != null) {
            // A fileType of -101 shows the cjsjy_verification_code_error string. Any other error
            // shows fileName as text, or "null" if fileName is null, and a null fileDetail shows
            // nothing.
            if (fileDetail.fileType == -101) {
                ToastUtils.showToastRes(outer.callback.outer.fragment.context, R.string.cjsjy_verification_code_error);
            } else {
                ToastUtils.showToastText(outer.callback.outer.fragment.context, fileDetail.fileName + "");
            }
        }
    }
}
