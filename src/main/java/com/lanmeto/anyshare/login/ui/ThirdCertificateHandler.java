/*
 * Finishes ANThirdCertificateActivity when a login result arrives, running on the looper of the
 * thread that created the handler. Message 170 puts its AuthInfoNew under the "authinfonew" extra,
 * sets result code 7702 and closes the activity. Every other message code is ignored.
 */
package com.lanmeto.anyshare.login.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.example.asacpubliclibrary.bean.login.AuthInfoNew;

class ThirdCertificateHandler extends Handler {
        final ANThirdCertificateActivity activity;

        ThirdCertificateHandler(ANThirdCertificateActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 170:
                    // msg.obj is an AuthInfoNew here, as ThirdCertificateTicketCallback sends it with
                    // code 170.
                    AuthInfoNew authInfo = (AuthInfoNew) msg.obj;
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("authinfonew", authInfo);
                    this.activity.setResult(7702, resultIntent);
                    this.activity.finish();
                    break;
                default:
                    break;
            }
        }
    }
