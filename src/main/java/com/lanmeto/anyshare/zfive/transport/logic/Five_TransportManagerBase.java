/*
 * Abstract base for transport managers: it stores the context and, in its constructor, creates the
 * network and Wi-Fi setting receivers, which hold this manager. Subclasses supply the six hooks,
 * and release unregisters both receivers before calling stopAllTasks.
 */
package com.lanmeto.anyshare.zfive.transport.logic;

import android.content.Context;

/**
 *
 * 上传与下载任务基类（抽象类）
 */
public abstract class Five_TransportManagerBase {

    /**
     * 上下文
     */
    protected Context context;

    /**
     * 网络连接广播接收器实例
     */
    private Five_NetReceiver netReceiver;

    /**
     * wifi高级设置广播接收器实例
     */
    private Five_WifiSettingReceiver wifiSettingReceiver;

    /**
     * 构造方法，注册网络监视广播
     * @param context 上下文
     */
    public Five_TransportManagerBase(Context context) {
        this.context=context;
        // The receivers receive this before any subclass field initializer has run.
        netReceiver=new Five_NetReceiver(this.context,this);
        wifiSettingReceiver=new Five_WifiSettingReceiver(this.context,this);
    }

    /**
     * 释放资源，取消广播
     */
    public void release(){
        if (netReceiver!=null){
            netReceiver.unregister();
        }
        if (wifiSettingReceiver!=null){
            wifiSettingReceiver.unregister();
        }
        // Unregistering comes first, so stopAllTasks runs after this manager is handed to no
        // further broadcasts.
        stopAllTasks();
    }

    public abstract void stopAllTasks();


    public abstract void pauseOnDisconnect();


    public abstract void resumeTasks();


    public abstract void pauseAllTasks();


    public abstract void onWifiConnected();


    public abstract void onMobileConnected();
}
