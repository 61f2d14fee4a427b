package com.lanmeto.anyshare.base;

import android.util.Log;

import com.umeng.message.IUmengRegisterCallback;

/**
 * Result of the push registration: the device token on success, only logged.
 */
final class PushRegisterCallback implements IUmengRegisterCallback {
    @Override
    public void onSuccess(String deviceToken) {
        Log.i("AnyShareApplication", "push register success, deviceToken: " + deviceToken);
    }

    @Override
    public void onFailure(String s, String s1) {
        Log.e("AnyShareApplication", "push register failure: " + s + " " + s1);
    }
}
