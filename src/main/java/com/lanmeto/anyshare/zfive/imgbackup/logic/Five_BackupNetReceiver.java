/*
 * Watches wifi and connectivity broadcasts and turns changes in network state into messages for
 * BackupNetHandler, which is given this receiver. Three flags remember the last state seen; the
 * constructor seeds them from the same three NetworkCheckUtils checks that onReceive uses, so only
 * a change of state sends a message.
 */
package com.lanmeto.anyshare.zfive.imgbackup.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;

public class Five_BackupNetReceiver extends BroadcastReceiver {
    private Context context;

    /**
     * True here means the last check found shouldBlockImageBackup true; the constructor seeds it
     * from that check.
     */
    protected boolean connected = true;

    private boolean mobileConnected = false;

    private boolean wifiConnected = false;

    Five_BackupManagerBase manager;

    private Handler handler;
    public Five_BackupNetReceiver(Context context,Five_BackupManagerBase manager) {
        this.handler = new BackupNetHandler(this);
        this.context = context;
        this.manager = manager;
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registration happens in the constructor, so unregister must be called once for each
        // instance.
        this.context.registerReceiver(this, filter);

        connected = NetworkCheckUtils.shouldBlockImageBackup(this.context);

        mobileConnected = NetworkCheckUtils.isOffline(this.context);

        wifiConnected = NetworkCheckUtils.isImgBackupAllowed(this.context);

    }
    /**
     * Sends 1002 when backup becomes blocked, and 1001 when isOffline or isImgBackupAllowed
     * follows a blocked state; it sends 1004 on a change from the allowed state to isOffline, and
     * 1003 on the reverse. Repeated broadcasts with an unchanged state send nothing, and a state
     * matching none of the three checks is ignored.
     */
    @Override
    public void onReceive(Context receivedContext, Intent intent) {
        if(NetworkCheckUtils.shouldBlockImageBackup(context)){// 网络关闭
            if(!connected){
                connected = true;
                this.handler.sendEmptyMessage(1002);
            }
        } else if(NetworkCheckUtils.isOffline(context)){// 正在使用移动网络
            if(connected) { // 之前没有网络
                connected = false;
                wifiConnected = false;
                mobileConnected = true;
                this.handler.sendEmptyMessage(1001);
            }else if(wifiConnected){//之前是wifi
                connected = false;
                wifiConnected = false;
                mobileConnected = true;
                this.handler.sendEmptyMessage(1004);
            }
        } else if(NetworkCheckUtils.isImgBackupAllowed(context)){
            if(connected) {// 之前没有网络
                connected = false;
                mobileConnected = false;
                wifiConnected = true;
                this.handler.sendEmptyMessage(1001);
            }else if(mobileConnected){//之前是移动网络
                connected = false;
                mobileConnected = false;
                wifiConnected = true;
                this.handler.sendEmptyMessage(1003);
            }
        }
    }
    /**
     * Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
     * registered, so this must run exactly once per instance.
     */
    public void unregister() {
        if (context != null) {
            context.unregisterReceiver(this);
        }
    }

}
