/*
 * Relays a custom wifi-setting broadcast to a transport manager. Building it registers it with the
 * given context for that one action. Each matching broadcast calls pauseAllTasks when the
 * wifi_only extra is true and resumeTasks otherwise. unregister undoes the registration made in
 * the constructor.
 */
package com.lanmeto.anyshare.zfive.transport.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

public class Five_WifiSettingReceiver extends BroadcastReceiver {

    private Context context;
    private Five_TransportManagerBase manager;

    public Five_WifiSettingReceiver(Context context, Five_TransportManagerBase manager) {
        this.context = context;
        this.manager = manager;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.lanmeto.anyshare.wifi_setting_change_action");
        // Registration happens inside the constructor, so every instance is live as soon as it is
        // built.
        this.context.registerReceiver(this, intentFilter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (!TextUtils.isEmpty(action) && "com.lanmeto.anyshare.wifi_setting_change_action".equals(action)) {
            // A broadcast without the extra reads as false and therefore resumes tasks.
            boolean wifiOnly = intent.getBooleanExtra("wifi_only", false);
            if (wifiOnly)
                manager.pauseAllTasks();
            else
                manager.resumeTasks();
        }
    }

    public void unregister() {
        // Android throws IllegalArgumentException for a receiver that is not registered, so this
        // should be called only once per instance.
        if (context != null) {
            context.unregisterReceiver(this);
        }
    }
}
