/*
 * Tracks connectivity changes reported by NetworkCheckUtils and turns each change into a numbered
 * message for NetReceiverHandler. The constructor registers the receiver for Wi-Fi and
 * connectivity broadcasts. It then seeds three flags from isNetworkUsable, isOffline and
 * isWifiOnlyConnected. onReceive compares a fresh check with those flags and sends a message only
 * when the state has moved. The registration stays in place until unregister is called, which
 * TransportManagerBase.release does.
 */
package com.lanmeto.anyshare.transport.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.lanmeto.anyshare.util.NetworkCheckUtils;

public class NetReceiver extends BroadcastReceiver {

    /**
     * Holds the last isNetworkUsable result; the initial true is overwritten in the constructor.
     */
    protected boolean wifiConnected = true;
    private boolean mobileConnected = false;
    private boolean ethernetConnected = false;

    private android.content.Context context;

    /**
     * Created during field initialization, before the constructor body runs, and handed this
     * receiver.
     */
    private Handler handler = new NetReceiverHandler(this);
    TransportManagerBase manager;

    public NetReceiver(Context context, TransportManagerBase manager) {
        this.context = context;
        this.manager = manager;
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.context.registerReceiver(this, filter);
        wifiConnected = NetworkCheckUtils.isNetworkUsable(this.context);
        mobileConnected = NetworkCheckUtils.isOffline(this.context);
        ethernetConnected = NetworkCheckUtils.isWifiOnlyConnected(this.context);

    }

    /**
     * The three checks are tried in order and the first that holds wins, so repeated broadcasts in
     * the same state send nothing. Example: with the flags at true/false/false, isOffline
     * reporting true sets them to false/true/false and sends 1001. A later isWifiOnlyConnected
     * result then finds mobileConnected set and sends 1003.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        // This branch sets only wifiConnected and leaves the other two flags as they were.
        if (NetworkCheckUtils.isNetworkUsable(this.context)) {
            if (!wifiConnected) {
                wifiConnected = true;

                handler.sendEmptyMessage(1002);
            }
        } else if (NetworkCheckUtils.isOffline(this.context)) {
            if (wifiConnected) {
                wifiConnected = false;
                ethernetConnected = false;
                mobileConnected = true;
                handler.sendEmptyMessage(1001);
            } else if (ethernetConnected) {
                wifiConnected = false;
                ethernetConnected = false;
                mobileConnected = true;
                handler.sendEmptyMessage(1004);

            }
        } else if (NetworkCheckUtils.isWifiOnlyConnected(this.context)) {
            if (wifiConnected) {
                wifiConnected = false;
                mobileConnected = false;
                ethernetConnected = true;
                handler.sendEmptyMessage(1001);
            } else if (mobileConnected) {
                wifiConnected = false;
                mobileConnected = false;
                ethernetConnected = true;

                handler.sendEmptyMessage(1003);
            }
        }

    }

    public void unregister() {
        if (null != context) {
            context.unregisterReceiver(this);
        }
    }

}
