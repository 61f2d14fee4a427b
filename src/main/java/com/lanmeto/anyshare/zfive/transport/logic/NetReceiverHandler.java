/*
 * Runs network change messages from Five_NetReceiver on the looper of the thread that created this
 * handler. It maps each message code to one manager call: 1001 pauses on disconnect, 1002 resumes
 * tasks, and 1003 and 1004 report Wi-Fi and mobile connections.
 */
package com.lanmeto.anyshare.zfive.transport.logic;

import android.os.Handler;
import android.os.Message;

/**
 * @描述 网络变化消息处理
 */
class NetReceiverHandler extends Handler {
    final Five_NetReceiver receiver;

    NetReceiverHandler(Five_NetReceiver receiver) {
        super();
        this.receiver = receiver;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                receiver.manager.pauseOnDisconnect();
                break;
            case 1002:
                receiver.manager.resumeTasks();
                break;
            case 1003:
                receiver.manager.onWifiConnected();
                break;
            case 1004:
                receiver.manager.onMobileConnected();
                break;
            default:
                break;
        }
    }
}
