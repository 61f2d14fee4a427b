/*
 * Share-document config callback whose handlers all do nothing; the fragment passed to the
 * constructor is not kept, so every result is discarded.
 */
package com.lanmeto.anyshare.login.ui;

import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.LoginClient;

class NoOpCallback implements LoginClient.ShareDocConfigCallback {

        NoOpCallback(UserLoginFragment fragment) {
        }

        @Override
        public void onShareDocConfigFailed() {
        }

        @Override
        public void onShareDocConfigError(TimedInfo timedInfo) {
        }
    }
