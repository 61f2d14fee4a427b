/*
 * Listens for the app's wifi-only setting broadcast and forwards it to the manager: a true
 * "wifi_only" extra calls onWifiOnlySwitched, and a false or missing extra calls
 * onCellularSwitched.
 */
package com.lanmeto.anyshare.zfive.imgbackup.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

public class Five_BackupWifiSetReceiver extends BroadcastReceiver {
    private Context context;

    private Five_BackupManagerBase manager;

    public Five_BackupWifiSetReceiver(Context context, Five_BackupManagerBase manager) {
        this.context = context;
        this.manager = manager;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lanmeto.anyshare.imgbackup_wifi_setting_change_action");
        // From API 33 the receiver is registered as not exported, so only broadcasts sent from
        // within the app are delivered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.context.registerReceiver(this, filter);
        }
        
    }
    @Override
    public void onReceive(Context receivedContext, Intent intent) {
        String action = intent.getAction();
        // Besides matching the filter's action, the check rejects a null or empty action.
        if(!TextUtils.isEmpty(action)&& "com.lanmeto.anyshare.imgbackup_wifi_setting_change_action".equals(action)){
            boolean isOk = intent.getBooleanExtra("wifi_only",false);
            if(isOk){
                this.manager.onWifiOnlySwitched();
            }else {
                this.manager.onCellularSwitched();
            }
        }
    }
    /**
     * Registration happens in the constructor, so this must run once per instance, as
     * Five_BackupManagerBase.release does.
     */
    public void unregister() {
        if (context != null) {
            context.unregisterReceiver(this);
        }
    }
}
