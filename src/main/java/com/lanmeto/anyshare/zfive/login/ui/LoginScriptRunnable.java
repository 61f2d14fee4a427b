/*
 * Calls the page's JavaScript login function in the activity's WebView, passing the device info
 * and the locale as two single-quoted string arguments.
 */
package com.lanmeto.anyshare.zfive.login.ui;

class LoginScriptRunnable implements Runnable {
    final Five_AscLoginActivity activity;

    LoginScriptRunnable(Five_AscLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.webView.loadUrl("javascript:login('" + activity.getDeviceInfo() + "','" + activity.getLocale() + "')");
    }
}
