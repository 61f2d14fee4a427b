/*
 * Tracks the account field on the login screen: after each edit it stores on the fragment whether
 * the account text is non-empty, then recomputes the login button state from that flag and the
 * password flag.
 */
package com.lanmeto.anyshare.login.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class LoginAccountWatcher implements TextWatcher {

    final UserLoginFragment fragment;

    LoginAccountWatcher(UserLoginFragment fragment) {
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
        fragment.accountPrefilled = !TextUtils.isEmpty(editable);
        // Both flags must hold, so clearing either field disables the button.
        if (fragment.accountPrefilled && fragment.passwordPresent) {
            fragment.loginButton.setEnabled(true);
        } else {
            fragment.loginButton.setEnabled(false);
        }
    }
}
