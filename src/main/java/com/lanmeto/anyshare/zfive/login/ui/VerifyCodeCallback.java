package com.lanmeto.anyshare.zfive.login.ui;

import android.content.DialogInterface;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.example.asacpubliclibrary.zfive.bean.ResultBeans;
import com.example.asacpubliclibrary.zfive.client.LoginClient;

/**
 * Receives the result of checking the entered verification code. Login completes only on success.
 */
class VerifyCodeCallback implements LoginClient.SecurityDeviceCallback {
    final VerifyConfirmListener outer;
    final DialogInterface dialog;

    VerifyCodeCallback(VerifyConfirmListener outer, DialogInterface dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess() {
        // The dialog closes only on success. On error it stays open so the code can be entered
        // again.
        dialog.dismiss();
        outer.secondAuthCallback.outer.fragment.onLoginSuccess(outer.secondAuthCallback.userInfo, outer.secondAuthCallback.outer.authInfo);
    }

    @Override
    public void onError(ResultBeans.FileDetail fileDetail) {
        // A null detail shows nothing. Code -101 means a wrong code, and any other code shows the
        // server's message.
        if (fileDetail != null) {
            if (fileDetail.code == -101) {
                ToastUtils.showToastRes(outer.secondAuthCallback.outer.fragment.context, R.string.cjsjy_verification_code_error);
            } else {
                ToastUtils.showToastText(outer.secondAuthCallback.outer.fragment.context, fileDetail.message + "");
            }
        }
    }
}
