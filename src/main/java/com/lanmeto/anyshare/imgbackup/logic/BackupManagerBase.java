/*
 * Base for backup managers. Its constructor registers a network receiver and a Wi-Fi setting
 * receiver, so creating a manager starts listening at once, and destroy must be called to
 * unregister them. BackupWifiSetReceiver calls onWifiOnly or onAllowMobile, and destroy
 * unregisters both receivers before running onDestroy.
 */
package com.lanmeto.anyshare.imgbackup.logic;

import android.content.Context;

public abstract class BackupManagerBase{
    protected Context context;

    public BackupManagerBase(Context context){
        this.context = context;
        this.netReceiver = new BackupNetReceiver(context,this);
        this.wifiSetReceiver = new BackupWifiSetReceiver(context,this);
    }

    private BackupNetReceiver netReceiver;
    private BackupWifiSetReceiver wifiSetReceiver;

    /**
     * Unregisters the broadcast receivers and then calls onDestroy().
     */
    public void destroy(){

        // broadcast receivers
        if (netReceiver != null) {
            netReceiver.unregister();
        }

        if (wifiSetReceiver != null) {
            wifiSetReceiver.unregister();

        }

        onDestroy();
    }
    public abstract void onDestroy();
    public abstract void onNetworkChanged();
    public abstract void onWifiConnected();
    public abstract void onMobileConnected();
    public abstract void onAllowMobile();
    public abstract void onWifiOnly();


}
