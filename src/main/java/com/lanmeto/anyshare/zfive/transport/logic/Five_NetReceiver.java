/*
 * Listens for Wi-Fi and connectivity broadcasts and turns network transitions into message codes
 * sent to a handler built around this receiver. connected, wasMobile and wasWifi remember the last
 * state classified through NetworkCheckUtils, so a message goes out only when the state changes,
 * not on every broadcast. The receiver registers itself in the constructor and stays registered
 * until unregister is called.
 */
package com.lanmeto.anyshare.zfive.transport.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;

/**
 * 网络服务变化广播接收器，通知传输管理
 */
public class Five_NetReceiver extends BroadcastReceiver {

    /**
     * 传输管理实例
     */
    Five_TransportManagerBase manager;

    /**
     * 网络连接状态值
     */
    protected boolean connected =true;

    /**
     * 移动网络状态值
     */
    private boolean wasMobile=false;

    /**
     * Wi-Fi连接状态值
     */
    private boolean wasWifi =false;

    /**
     * 处理事件的处理器
     */
    private Handler handler=new NetReceiverHandler(this);

    /**
     * 上下文
     */
	private Context context;

    /**
     * 构造方法
     * @param context 上下文
     * @param manager 传输管理者
     */
    public Five_NetReceiver(Context context, Five_TransportManagerBase manager) {
        this.context =context;
        this.manager=manager;
        IntentFilter filter=new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);  // Wi-Fi连接状态变化广播
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION); // Wi-Fi状态变化广播
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION); // 网络状态变化广播
        // Registration uses the context passed at construction, and onReceive also checks state
        // through that same stored context.
        this.context.registerReceiver(this,filter);
        // The flags start from the current network state, so the first broadcast after
        // registration is not taken as a change.
        connected= NetworkCheckUtils.shouldBlockUpload(this.context);
        wasMobile= NetworkCheckUtils.isOffline(this.context);
        wasWifi= NetworkCheckUtils.isWifiUploadAllowed(this.context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // When shouldBlockUpload is true, 1002 is sent once on the way back from false. Otherwise
        // 1001 is sent if connected was true, and 1004 or 1003 when the previous mode flips.
        // Example: connected is true and a broadcast arrives where isOffline is true. The flags
        // become false/false/true and 1001 is sent, and a repeat broadcast sends nothing.
        if (NetworkCheckUtils.shouldBlockUpload(this.context)) {
            if (!connected) {
                connected =true;
                handler.sendEmptyMessage(1002);
            }
        } else {
            if (NetworkCheckUtils.isOffline(this.context)) {
                if(connected) {
                    connected =false;
                    wasWifi =false;
                    wasMobile=true;
                    handler.sendEmptyMessage(1001);
                }else if(wasWifi){
                    connected =false;
                    wasWifi=false;
                    wasMobile=true;
                    handler.sendEmptyMessage(1004);
                }
            } else if (NetworkCheckUtils.isWifiUploadAllowed(this.context)) {
                if(connected) {
                    connected =false;
                    wasMobile=false;
                    wasWifi =true;
                    handler.sendEmptyMessage(1001);
                }else if(wasMobile) {
                    connected = false;
                    wasMobile=false;
                    wasWifi=true;
                    handler.sendEmptyMessage(1003);
                }
            }
        }
    }

    /**
     * 释放资源，移除广播接收器
     */
    public void unregister(){
        // Only unregisters when a context was stored. A second call would ask Android to
        // unregister a receiver that is no longer registered.
        if (context!=null){
            context.unregisterReceiver(this);
        }
    }
}
