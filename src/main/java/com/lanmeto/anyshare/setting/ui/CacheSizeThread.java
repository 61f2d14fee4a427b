package com.lanmeto.anyshare.setting.ui;

import android.os.Message;

import com.lanmeto.anyshare.R;

/**
 * Formats the cache text on a background thread and posts it to messageHandler for display.
 */
class CacheSizeThread extends Thread {
    final SettingActivity activity;

    CacheSizeThread(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        String sb = String.format(activity.getResources().getString(R.string.system_current_cache), activity.getAccountPath());
        Message msg = Message.obtain();
        msg.obj = sb;
        activity.messageHandler.sendMessage(msg);
    }
}
