/*
 * Closes the agreement screen once acceptance succeeds, setting result code 7701 with an empty
 * intent. A failed acceptance does nothing, so the screen stays open.
 */
package com.lanmeto.anyshare.login.ui;

import android.content.Intent;

import com.example.asacpubliclibrary.client.LoginClient;

class UserAgreementCallback implements LoginClient.TermsOfUseCallback {

    final UserAgreementActivity activity;

    UserAgreementCallback(UserAgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAgreeSuccess() {
        Intent intent = new Intent();
        activity.setResult(7701, intent);
        activity.finish();
    }

    @Override
    public void onAgreeFailed() {
    }
}
