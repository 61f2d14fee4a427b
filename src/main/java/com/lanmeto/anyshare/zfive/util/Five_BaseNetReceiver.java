/*
 * Broadcast receiver that registers itself in its constructor for Wi-Fi state and connectivity
 * changes and forwards each change to a Handler as message 1002 when the network is available or
 * 1001 when it is not. Broadcasts arriving before setHandler are ignored.
 */
package com.lanmeto.anyshare.zfive.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.lanmeto.libcommon.zfive.util.Five_SystemUtil;

public class Five_BaseNetReceiver extends BroadcastReceiver {

    private Context context;
    private Handler handler;
    /**
     * Set once from the constructor's check and not updated by onReceive.
     */
    protected boolean networkAvailable = true;

    public Five_BaseNetReceiver(Context context) {
        this.context = context;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        this.context.registerReceiver(this, intentFilter);
        networkAvailable = Five_SystemUtil.isNetworkAvailable(this.context);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context receiverContext, Intent intent) {
        if (handler != null) {
            // Availability is re-read from the constructor's context on every broadcast rather
            // than taken from the intent.
            if (Five_SystemUtil.isNetworkAvailable(context)){
                if (handler != null) {
                    // network available
                    handler.sendEmptyMessage(1002);
                }
            }else {
                if (handler != null) {
                    // network not available
                    handler.sendEmptyMessage(1001);
                }
            }
        }
    }
}
