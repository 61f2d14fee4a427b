/*
 * Runnable that, when run, shows ImageUtil's permission dialog with the login fragment's context
 * and a null second argument.
 */
package com.lanmeto.anyshare.login.ui;

import com.lanmeto.anyshare.util.ImageUtil;

class LoginConfigRunnable implements Runnable {

    final UserLoginFragment fragment;

    LoginConfigRunnable(UserLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ImageUtil.showPermissionDialog(fragment.context, null);
    }
}
