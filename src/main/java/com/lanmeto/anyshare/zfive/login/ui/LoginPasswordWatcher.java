/*
 * Keeps the login button enabled only while both the password and account fields hold text. It
 * mirrors the account watcher and uses the same two fragment flags.
 */
package com.lanmeto.anyshare.zfive.login.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class LoginPasswordWatcher implements TextWatcher {
    final Five_UserLoginFragment fragment;

    LoginPasswordWatcher(Five_UserLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // This watcher writes only the password flag and reads the account flag set by the account
        // watcher. Clearing either field disables login.
        this.fragment.passwordFilled = !TextUtils.isEmpty(editable);
        if (this.fragment.accountFilled && this.fragment.passwordFilled) {
            this.fragment.loginButton.setEnabled(true);
        } else {
            this.fragment.loginButton.setEnabled(false);
        }
    }

}
