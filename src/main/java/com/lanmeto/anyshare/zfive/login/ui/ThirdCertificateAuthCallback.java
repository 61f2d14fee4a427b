/*
 * Passes LoginClient auth results to the handler of Five_ANThirdCertificateActivity as Messages.
 * Success posts what 170 with the Five_AuthInfoNew in obj. Failure posts what 171 with no payload,
 * so neither the exception nor the error text is forwarded.
 */
package com.lanmeto.anyshare.zfive.login.ui;

import android.os.Message;

import com.example.asacpubliclibrary.zfive.bean.login.Five_AuthInfoNew;
import com.example.asacpubliclibrary.zfive.client.LoginClient;

class ThirdCertificateAuthCallback implements LoginClient.AuthInfoCallback {
    final Five_ANThirdCertificateActivity activity;

    ThirdCertificateAuthCallback(Five_ANThirdCertificateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAuthInfo(Five_AuthInfoNew info) {
        Message msg = Message.obtain();
        msg.obj = info;
        msg.what = 170;
        this.activity.handler.sendMessage(msg);
    }

    @Override
    public void onError(Exception e, String error) {
        Message msg = Message.obtain();
        msg.what = 171;
        this.activity.handler.sendMessage(msg);
    }
}
