/*
 * Puts a cache size string sent from a worker thread into the settings fragment's cacheTotalView.
 */
package com.lanmeto.anyshare.zfive.setting.ui;

import android.os.Handler;
import android.os.Message;

class CacheSizeHandler extends Handler {
    final Five_SettingFragment fragment;

    CacheSizeHandler(Five_SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // msg.obj must hold a String; the no-argument Handler binds to the creating thread's
        // Looper, so it must be built on the UI thread.
        String cacheSize = (String) msg.obj;
        fragment.cacheTotalView.setText(cacheSize);
    }
}
