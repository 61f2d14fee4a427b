/*
 * Stores the part_min_size preference from the transport options reply, never below 4194304, and
 * then enters the main screen on both success and cancel.
 */
package com.lanmeto.anyshare.zfive.login.ui;

import com.example.asacpubliclibrary.zfive.client.Five_TransportClient;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

class TransportPartSizeCallback implements Five_TransportClient.OptionCallback {
    final Five_UserLoginFragment fragment;

    TransportPartSizeCallback(Five_UserLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStatus(int size) {
        // Larger values are kept as they are: 8388608 is stored unchanged, while 1048576, or a
        // cancelled request, stores 4194304.
        if (size > 4194304) {
            PreferenceUtil.putInt("part_min_size", size, this.fragment.context);
        } else {
            PreferenceUtil.putInt("part_min_size", 4194304, this.fragment.context);
        }
        this.fragment.enterMainActivity();
    }

    @Override
    public void onCancelled() {
        PreferenceUtil.putInt("part_min_size", 4194304, this.fragment.context);
        this.fragment.enterMainActivity();
    }
}
