/*
 * Listens for the app's own Wi-Fi setting broadcast and passes its wifi_only flag to the manager:
 * true calls waitForWifi, while false or missing calls resumeTasks. It registers itself in the
 * constructor and stays registered until unregister, which TransportManagerBase.release calls.
 */
package com.lanmeto.anyshare.transport.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

public class WifiSettingReceiver extends BroadcastReceiver {

    private Context context;
    private TransportManagerBase manager;

    public WifiSettingReceiver(Context context, TransportManagerBase manager) {
        this.context = context;
        this.manager = manager;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lanmeto.anyshare.wifi_setting_change_action");
        this.context.registerReceiver(this, filter);

    }


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (!TextUtils.isEmpty(action)) {
            if ("com.lanmeto.anyshare.wifi_setting_change_action".equals(action)) {
                // A missing extra counts as false, which resumes tasks.
                boolean wifi_only = intent.getBooleanExtra("wifi_only", false);
                if (wifi_only) {
                    manager.waitForWifi();
                } else {
                    manager.resumeTasks();
                }
            }
        }
    }

    public void unregister() {
        if (null != context) {
            context.unregisterReceiver(this);
        }
    }


}
