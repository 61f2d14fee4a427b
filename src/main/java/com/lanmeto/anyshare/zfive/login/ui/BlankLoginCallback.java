/*
 * Answers a share-document config request with both outcomes empty, so passing this callback to a
 * config request causes no follow-up in the login fragment on success or on error.
 */
package com.lanmeto.anyshare.zfive.login.ui;

import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.client.LoginClient;

class BlankLoginCallback implements LoginClient.ShareDocConfigCallback {
    final Five_UserLoginFragment fragment;

    BlankLoginCallback(Five_UserLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(FileDetail fileDetail) {
    }
}
