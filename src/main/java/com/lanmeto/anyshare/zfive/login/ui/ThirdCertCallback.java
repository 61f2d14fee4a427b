/*
 * Relays third-party certificate results to the certificate activity's handler. Both success paths
 * send message 170 with the auth info, which the handler returns as the activity result. The
 * other-error path sends 171 with no data. An auth error instead requests auth info again by
 * ticket, using the stored url and the redirect server from the activity's OAuth info.
 */
package com.lanmeto.anyshare.zfive.login.ui;

import android.os.Message;

import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.bean.login.Five_AuthInfoNew;
import com.example.asacpubliclibrary.zfive.client.LoginClient;

import java.io.UnsupportedEncodingException;

class ThirdCertCallback implements LoginClient.AuthInfoListener {
    final Five_ANThirdCertificateActivity activity;
    final LoginClient client;
    final String url;

    ThirdCertCallback(Five_ANThirdCertificateActivity activity, LoginClient client, String url) {
        this.activity = activity;
        this.client = client;
        this.url = url;
    }

    @Override
    public void onAuthSuccess(Five_AuthInfoNew authInfoNew) {
        // Message.obtain takes a message from the shared pool; sendMessage delivers it on the
        // handler's thread.
        Message msg = Message.obtain();
        msg.obj = authInfoNew;
        msg.what = 170;
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onAuthError(FileDetail fileDetail) {
        try {
            // The retry passes the same url given to this callback, with "auth" as the final
            // argument.
            client.getAuthInfoByTicket(activity.getBaseContext(), url, activity.oauthInfo.mRedirectserver, "auth");
        } catch (UnsupportedEncodingException e) {
        }
    }

    @Override
    public void onOtherSuccess(Five_AuthInfoNew authInfoNew) {
        Message msg = Message.obtain();
        msg.obj = authInfoNew;
        msg.what = 170;
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onOtherError(FileDetail fileDetail) {
        Message msg = Message.obtain();
        msg.what = 171;
        activity.handler.sendMessage(msg);
    }
}
