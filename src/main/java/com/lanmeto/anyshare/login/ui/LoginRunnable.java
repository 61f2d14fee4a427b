/*
 * Starts a login attempt by reading the account and password fields, trimming whitespace around
 * each, and handing both to the fragment's login method; input of only spaces arrives as an empty
 * string.
 */
package com.lanmeto.anyshare.login.ui;

class LoginRunnable implements Runnable {

    final UserLoginFragment fragment;

    LoginRunnable(UserLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        String account = fragment.accountEdit.getText().toString().trim();
        String pwd = fragment.passwordEdit.getText().toString().trim();
        fragment.login(account, pwd);
    }
}
