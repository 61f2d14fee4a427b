/*
 * Computes the fragment's cache size text off the UI thread and hands the formatted string to
 * fragment.refreshHandler for display.
 */
package com.lanmeto.anyshare.zfive.setting.ui;

import android.os.Message;

import com.lanmeto.anyshare.R;

class CacheSizeThread extends Thread {
    final Five_SettingFragment fragment;

    CacheSizeThread(Five_SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        super.run();
        String cacheSize = String.format(fragment.getResources().getString(R.string.system_current_cache), fragment.getCacheSizeText());

        Message msg = Message.obtain();
        msg.obj = cacheSize;
        // Only obj is set and what stays 0; the receiving handler reads obj as a String.
        fragment.refreshHandler.sendMessage(msg);
    }
}
