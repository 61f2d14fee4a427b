/*
 * Receives the results of a ticket login for ANThirdCertificateActivity. Both success callbacks
 * post the AuthInfoNew to the activity's handler as message 170. A service error posts message
 * 171. An auth1 error retries with loginByTicket, using the same token, the stored redirect server
 * and "auth".
 */
package com.lanmeto.anyshare.login.ui;

import android.os.Message;

import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.bean.login.AuthInfoNew;
import com.example.asacpubliclibrary.client.LoginClient;

import java.io.UnsupportedEncodingException;

class ThirdCertificateTicketCallback implements LoginClient.AuthListener {
        final ANThirdCertificateActivity activity;
        final LoginClient client;
        final String token;

        ThirdCertificateTicketCallback(ANThirdCertificateActivity activity, LoginClient client, String token) {
            this.activity = activity;
            this.client = client;
            this.token = token;
        }

        @Override
        public void onAuth1Success(AuthInfoNew authInfo) {
            // Message.obtain takes a message from the shared pool; sending it through the handler
            // moves the result onto the handler's thread, where the activity is finished.
            Message msg = Message.obtain();
            msg.obj = authInfo;
            msg.what = 170;
            this.activity.handler.sendMessage(msg);
        }

        @Override
        public void onAuth1Error(TimedInfo timedInfo) {
            try {
                this.client.loginByTicket(
                    this.activity.getBaseContext(), this.token,
                    this.activity.oauthInfo.mRedirectserver, "auth");
            } catch (UnsupportedEncodingException e) {
            }
        }

        @Override
        public void onServiceSuccess(AuthInfoNew authInfo) {
            Message msg = Message.obtain();
            msg.obj = authInfo;
            msg.what = 170;
            this.activity.handler.sendMessage(msg);
        }

        @Override
        public void onServiceError(TimedInfo timedInfo) {
            Message msg = Message.obtain();
            msg.what = 171;
            this.activity.handler.sendMessage(msg);
        }
    }
