/*
 * Calls the page's JavaScript login function in the activity's WebView, passing the device-info
 * JSON and the locale tag from AscLoginActivity as two single-quoted string arguments.
 */
package com.lanmeto.anyshare.login.ui;

class LoginJsRunnable implements Runnable {
        final AscLoginActivity activity;

        LoginJsRunnable(AscLoginActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            String device = activity.buildDeviceInfoJson();
            String lang = activity.getLocaleTag();
            activity.webView.loadUrl("javascript:login('" + device + "','" + lang + "')");
        }
    }
