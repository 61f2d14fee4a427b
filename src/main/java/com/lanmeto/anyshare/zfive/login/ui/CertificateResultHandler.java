/*
 * Finishes the third-party certificate activity once auth info reaches the handler's thread. A
 * message with what 170 carries a Five_AuthInfoNew, which goes into a result intent under the key
 * authinfonew with RESULT_OK before the activity finishes.
 */
package com.lanmeto.anyshare.zfive.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.example.asacpubliclibrary.zfive.bean.login.Five_AuthInfoNew;

class CertificateResultHandler extends Handler {
    final Five_ANThirdCertificateActivity activity;

    CertificateResultHandler(Five_ANThirdCertificateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 170:
                Five_AuthInfoNew authInfoNew = (Five_AuthInfoNew) msg.obj;
                Intent data = new Intent();
                data.putExtra("authinfonew", authInfoNew);
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
                break;
            // Any other code, such as the 171 that ThirdCertCallback sends on error, is ignored
            // here.
            default:
                break;
        }
    }
}
