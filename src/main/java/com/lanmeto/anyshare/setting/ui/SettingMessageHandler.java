/*
 * Shows text sent from a background thread: each message's obj is cast to String and set on the
 * cache total view, so senders must put a String in obj.
 */
package com.lanmeto.anyshare.setting.ui;

import android.os.Handler;
import android.os.Message;

class SettingMessageHandler extends Handler {
    final SettingActivity activity;

    SettingMessageHandler(SettingActivity activity) {
        this.activity = activity;
    }

     @Override
     public void handleMessage(Message msg) {
         super.handleMessage(msg);
         String sb = (String) msg.obj;
         activity.cacheTotalView.setText(sb);
     }
}
