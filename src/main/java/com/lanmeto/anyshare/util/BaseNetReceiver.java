/*
 * Watches Wi-Fi and connectivity broadcasts and forwards each one to an optional Handler as
 * message 1002 when the network is available or 1001 when it is not. The receiver registers itself
 * in its constructor, so the owner must call unregister when done. A Handler set with setHandler
 * gets messages until clearHandler is called.
 */
package com.lanmeto.anyshare.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.lanmeto.libcommon.util.SystemUtil;

public class BaseNetReceiver extends BroadcastReceiver {

    private Context context;
    /**
     * Set once here from the current network state; onReceive does not update it.
     */
    protected boolean networkAvailable = true;
    private Handler handler;

    public BaseNetReceiver(Context context) {
        super();
        this.context = context;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        this.context.registerReceiver(this, intentFilter);
        this.networkAvailable = SystemUtil.isNetworkAvailable(this.context);
    }

    public void setHandler(Handler h) {
        this.handler = h;
    }

    public void clearHandler() {
        if (this.handler != null) {
            this.handler = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intext) {
        if (this.handler != null) {
            // Availability is read fresh from SystemUtil on each broadcast, not from the intent,
            // so all three registered actions lead to the same check.
            if (SystemUtil.isNetworkAvailable(this.context)) {
                if (this.handler != null) {
                    this.handler.sendEmptyMessage(1002);
                }
            } else {
                if (this.handler != null) {
                    this.handler.sendEmptyMessage(1001);
                }
            }
        }
    }

    /**
     * Android throws IllegalArgumentException if a receiver is unregistered while not registered,
     * so this should run once per instance.
     */
    public void unregister() {
        if (this.context != null) {
            this.context.unregisterReceiver(this);
        }
    }

}
