/*
 * Base for backup managers: the constructor creates a network receiver and a wifi-setting
 * receiver, each of which registers itself and is given this manager, and the abstract callbacks
 * are what those receivers reach. release unregisters both receivers before calling the subclass's
 * onRelease hook, so every constructed manager needs a release call to drop its registrations.
 */
package com.lanmeto.anyshare.zfive.imgbackup.logic;

import android.content.Context;

public abstract class Five_BackupManagerBase {

    protected Context context;

    private Five_BackupNetReceiver netReceiver;

    private Five_BackupWifiSetReceiver wifiSetReceiver;

    public Five_BackupManagerBase(Context context) {
        this.context = context;
        this.netReceiver = new Five_BackupNetReceiver(this.context,this);
        wifiSetReceiver = new Five_BackupWifiSetReceiver(this.context,this);
    }

    public void release(){
        if(netReceiver!=null){
            netReceiver.unregister();
        }
        if(wifiSetReceiver!=null){
            wifiSetReceiver.unregister();
        }
        onRelease();
    }

    public abstract void onRelease();
    public abstract void onNetworkChanged();
    public abstract void onWifiConnected();
    public abstract void onWifiDisconnected();
    public abstract void onCellularSwitched();
    public abstract void onWifiOnlySwitched();

}
