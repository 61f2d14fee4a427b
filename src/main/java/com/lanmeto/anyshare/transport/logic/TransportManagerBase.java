/*
 * Base for transport managers: the constructor creates and registers a NetReceiver and a
 * WifiSettingReceiver bound to this manager. release unregisters both before calling
 * suspendRunning. Subclasses supply the network hooks; WifiSettingReceiver calls waitForWifi and
 * resumeTasks.
 */
package com.lanmeto.anyshare.transport.logic;

import android.content.Context;

public abstract class TransportManagerBase {
    protected Context context;
    private NetReceiver netReceiver;
    private WifiSettingReceiver wifiSettingReceiver;

    public TransportManagerBase(Context context) {
        this.context = context;

        netReceiver = new NetReceiver(this.context, this);
        wifiSettingReceiver = new WifiSettingReceiver(this.context, this);

    }

    public void release() {
        if (netReceiver != null) {
            netReceiver.unregister();
        }

        if (wifiSettingReceiver != null) {
            wifiSettingReceiver.unregister();
        }
        suspendRunning();
    }

    public abstract void suspendRunning();

    public abstract void pauseAll();

    public abstract void resumeTasks();

    public abstract void waitForWifi();

    public abstract void resumeOnWifi();

    public abstract void pauseOnMobile();

}
