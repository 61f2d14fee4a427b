/*
 * Closes the agreement screen once acceptance is confirmed, returning result code 7701 with an
 * empty intent. A failed acceptance does nothing, so the screen stays open.
 */
package com.lanmeto.anyshare.zfive.login.ui;

import android.content.Intent;

import com.example.asacpubliclibrary.zfive.client.LoginClient;

class UserAgreementResultListener implements LoginClient.TermsCallback {
    final Five_UserAgreementActivity activity;

    UserAgreementResultListener(Five_UserAgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAgreed() {
        Intent intent = new Intent();
        activity.setResult(7701, intent);
        activity.finish();
    }

    @Override
    public void onAgreeFailed() {
    }
}
